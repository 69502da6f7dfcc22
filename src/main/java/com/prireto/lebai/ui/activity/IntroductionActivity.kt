/*
 * Shows a three-page swipeable introduction, with each page's image, title and subtitle drawn from
 * three parallel lists by position. The pager adapter builds a plain ImageView for each page, and
 * a circle indicator tracks the current page. A page-change listener swaps the two text lines and
 * reveals the button only on the last page. Pressing the button opens LoginActivity, stores true
 * under the key "introducion" and closes this screen.
 */
package com.prireto.lebai.ui.activity

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.util.PreferenceUtils
import kotlinx.android.synthetic.main.activity_introduction.*
import me.relex.circleindicator.CircleIndicator
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 *
 * @description 引导页
 */
class IntroductionActivity : BaseActivity() {
    var mVp: ViewPager? = null

    /**
     * The three lists are matched by index, so titlelist and sublist need at least as many entries
     * as imagelist, which sets the page count.
     */
    var imagelist:List<Int> = listOf(R.mipmap.guidepage1, R.mipmap.guidepage2, R.mipmap.guidepage3)
    var titlelist = listOf("做任务","发布悬赏","申请团队")
    var  sublist = listOf("各种任务，赚取赏金","购买商家，发布你的悬赏","成为合伙人，享更多权益")

    override fun initView() {
        mButton.onClick {
            startActivity<LoginActivity>()
            PreferenceUtils.putBoolean("introducion",true)
              finish()
        }
        mVp = findViewById(R.id.mViewPager) as ViewPager
        val indicator = findViewById(R.id.indicator) as CircleIndicator

        mVp!!.adapter = object : PagerAdapter() {
            override  fun getCount(): Int {
                return imagelist.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // The ImageView itself serves as the page key, which isViewFromObject compares against
            // and destroyItem removes from the container.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = ImageView(this@IntroductionActivity)
                view.setImageResource(imagelist.get(position))
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }


        }
        indicator.setViewPager(mVp)
        mVp!!.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tv_1.text=titlelist[position]
                tv_2.text=sublist[position]
                // Index 2 is the last page only while imagelist holds exactly three images.
                if (position==2){
                    mButton.visibility= View.VISIBLE
                }else{
                    mButton.visibility=View.GONE
                }
            }

        })

    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
    override fun layoutId(): Int {
        return R.layout.activity_introduction
    }

    override fun start() {
    }
}
