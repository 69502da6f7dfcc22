/*
 * Builds a three-tab task management screen. initView sets the title bar, opens BrowsingActivity
 * from the right-hand text, and attaches an empty MyViewPagerAdapter to the ViewPager and
 * TabLayout. initData then creates one TaskmangerFragment per tab title, passes each its position
 * as "index", and binds fragments and titles to the adapter together. initData relies on initView
 * having created the lateinit lists first.
 */
package com.prireto.lebai.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.prireto.lebai.R
import com.prireto.lebai.adapter.MyViewPagerAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.ui.fragment.TaskmangerFragment
import kotlinx.android.synthetic.main.activity_task_manger.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class TaskMangerActivity : BaseActivity(){
    private var adapter: MyViewPagerAdapter?= null
    private lateinit var fragmentList : MutableList<Fragment>
    private lateinit var titeList : MutableList<String>

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_task_manger
    }

    override fun initView() {
        tv_title.text = "任务管理"
        iv_left.onClick { finish() }
        tv_right.text = "浏览历史"
        tv_right.visibility = View.VISIBLE
        tv_right.onClick { startActivity<BrowsingActivity>() }
        fragmentList = ArrayList()
        titeList = ArrayList()
        adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        tabLayout.setupWithViewPager(viewpager)
        // With three pages, a limit of 3 keeps every tab's fragment retained once created.
        viewpager.offscreenPageLimit = 3
    }

    override fun initData() {
        titeList.add("未提交")
        titeList.add("已提交")
        titeList.add("复审/被举报")
        for (i in 0 until titeList.size) {
            val fragment = TaskmangerFragment()
            val bundle = Bundle()
            // The index equals the title's position in titeList (0, 1 or 2), tying each fragment
            // to its tab.
            bundle.putInt("index", i)
            fragment.arguments = bundle
            fragmentList.add(fragment)
        }
        // Fragments and titles are bound as parallel lists, so they must keep equal size and
        // matching order.
        adapter?.bind(fragmentList, titeList)
    }
}
