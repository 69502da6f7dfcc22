/*
 * Shows a three-page ViewPager of invite-code images, with previous and next image buttons that
 * step through the pages. initView inflates each page from the same layout, gives each its own
 * background and text colors, and stores them in viewlist. The adapter serves those stored views
 * directly. A page-change listener swaps the button images to their disabled variants at either
 * end.
 */
package com.prireto.lebai.ui.activity

import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor

class CodeActivity : BaseActivity() {

    /**
     * Holds the pages in display order; the adapter takes both its count and its items from this
     * list.
     */
    var viewlist: MutableList<View> = ArrayList()
    var mViewPager: ViewPager? = null
    override fun initData() {
    }

    override fun start() {
    }

    override fun initView() {
        mViewPager = findViewById<View>(R.id.mViewPager) as ViewPager

        // Steps back one page unless already on page 0; the !! depends on mViewPager having been
        // found just above.
        findViewById<ImageView>(R.id.iv_1).onClick {
            if (mViewPager?.currentItem != 0) {
                mViewPager?.currentItem = mViewPager?.currentItem!! - 1;
            }

        }
        // Stops at index 2, the last of the three pages: from page 1 it moves to 2, then does
        // nothing. If pages are added to viewlist, this bound must change with them.
        findViewById<ImageView>(R.id.iv_2).onClick { if (mViewPager?.currentItem != 2) {
            mViewPager?.currentItem = mViewPager?.currentItem!! + 1;
        } }
        //view1
        val view1: View = View.inflate(this, R.layout.vp_make, null)
        (view1.findViewById<View>(R.id.iv_bg) as ImageView).setImageResource(R.mipmap.makemoney_invite_img_code1)
        (view1.findViewById<View>(R.id.tv_1) as TextView).textColor=resources.getColor(R.color.color_33)
        (view1.findViewById<View>(R.id.tv_2) as TextView).textColor=resources.getColor(R.color.color_99)

        // view2 and view3 differ from view1 only in background image and in giving tv_1 a literal
        // color instead of color_33.
        val view2: View = View.inflate(this, R.layout.vp_make, null)
        (view2.findViewById<View>(R.id.iv_bg) as ImageView).setImageResource(R.mipmap.makemoney_invite_img_code2)
        (view2.findViewById<View>(R.id.tv_1) as TextView).textColor= Color.parseColor("#F96259")
        (view2.findViewById<View>(R.id.tv_2) as TextView).textColor=resources.getColor(R.color.color_99)

        val view3: View = View.inflate(this, R.layout.vp_make, null)
        (view3.findViewById<View>(R.id.iv_bg) as ImageView).setImageResource(R.mipmap.makemoney_invite_img_code3)
        (view3.findViewById<View>(R.id.tv_1) as TextView).textColor=Color.parseColor("#F96259")
        (view3.findViewById<View>(R.id.tv_2) as TextView).textColor=resources.getColor(R.color.color_99)
        // The order of these adds fixes page order: index 0 shows the code1 image.
        viewlist.add(view1)
        viewlist.add(view2)
        viewlist.add(view3)

            // Only onPageSelected acts. It runs on page changes, not at first display, so the
            // button images on page 0 come from the layout.
            mViewPager?.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Any position other than 0, 1 or 2 leaves both button images unchanged.
                    when(position){
                        0->{
                            findViewById<ImageView>(R.id.iv_1).setImageResource(R.mipmap.makemoney_invite_btn_previous_dis)
                            findViewById<ImageView>(R.id.iv_2).setImageResource(R.mipmap.makemoney_invite_btn_next_n)
                        }
                        1->{
                            findViewById<ImageView>(R.id.iv_1).setImageResource(R.mipmap.makemoney_invite_btn_previous_n)
                            findViewById<ImageView>(R.id.iv_2).setImageResource(R.mipmap.makemoney_invite_btn_next_n)
                        }
                        2->{
                            findViewById<ImageView>(R.id.iv_1).setImageResource(R.mipmap.makemoney_invite_btn_previous_n)
                            findViewById<ImageView>(R.id.iv_2).setImageResource(R.mipmap.makemoney_invite_btn_next_dis)
                        }
                    }
                }
            })

        // Set after viewlist is filled, since getCount reads its size.
        mViewPager!!.adapter = object : PagerAdapter() {

            override fun getCount(): Int {

                return viewlist.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Each page's key is the view itself, as returned by instantiateItem, so comparing
                // the two matches a page to its view.
                return view == `object`

            }


            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Re-adds the same View instance each time, which works only if destroyItem has
                // already removed it, because a View can have just one parent.
                container.addView(viewlist.get(position))
                return viewlist.get(position)
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }

    }

    /**
     * The layout in which initView looks up mViewPager, iv_1 and iv_2.
     */
    override fun layoutId(): Int {
        return R.layout.activity_code
    }
}
