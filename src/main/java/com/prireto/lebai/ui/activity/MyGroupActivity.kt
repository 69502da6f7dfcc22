/*
 * Shows the current user's team screen, with member tabs chosen by user type and a toggle on rl_1.
 * initView asks the presenter for user data. The presenter answers through getUserData, which
 * builds the tabs and wires rl_1, then asks for group data. That answer arrives in setData, which
 * fills the counts and seeds state. Each rl_1 tap by a type "2" user calls forbidden, and the
 * reply in forBidden flips the icon and state. The presenter is attached when the object is built
 * and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.prireto.lebai.R
import com.prireto.lebai.adapter.MyViewPagerAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.GroupBean
import com.prireto.lebai.bean.UserBean
import com.prireto.lebai.mvp.contract.MyGroupContract
import com.prireto.lebai.mvp.presenter.MyGroupPresenter
import com.prireto.lebai.ui.fragment.GroupMemberFragment
import com.prireto.lebai.ui.fragment.ShopMemberFragment

import kotlinx.android.synthetic.main.activity_my_group.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * desc：我的管理队伍
 */
class MyGroupActivity : BaseActivity(), MyGroupContract.View {
    /**
     * Created lazily on first access, which happens in the init block, so the view is attached
     * before any lifecycle callback runs.
     */
    private val mPresenter by lazy { MyGroupPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    private lateinit var fragmentList: MutableList<Fragment>
    private var adapter: MyViewPagerAdapter? = null
    private lateinit var titeList: MutableList<String>
    /**
     * Toggle flag for rl_1: 0 means the next tap sends "1", 1 means it sends "2". Seeded by setData,
     * then flipped by forBidden.
     */
    var state = 0;
    override fun layoutId(): Int {
        return R.layout.activity_my_group
    }

    override fun initView() {
        tv_title.text = "管理我的团队"
        iv_left.onClick {
            finish()
        }
        mPresenter.getUserData()

    }

    override fun setData(lists: GroupBean) {
        // Any value other than "1", null included, shows the off icon but does not reset state, so
        // state keeps its earlier value.
        if (lists.is_forbidden=="1"){
            iv_1.setImageResource(R.mipmap.find_myteam_btn_order_on);
            state = 1
        }else{
            iv_1.setImageResource(R.mipmap.find_myteam_btn_order_off);
        }
        tv_people_count.text = lists.invitation_num
        tv_shop_count.text = lists.num
        tv_money.text = "￥" + lists.bonus_money
    }

    override fun initData() {

    }

    override fun getUserData(bean: UserBean) {
        // The lists and adapter are new on every call, so a repeated user-data reply replaces the
        // tabs rather than adding to them.
        fragmentList = ArrayList()
        titeList = ArrayList()
        adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        tabLayout.setupWithViewPager(viewpager)
        rl_1.onClick {
            // The lambda captures bean, so the user type checked at tap time is the one from this
            // reply; for types other than "0", "1" and "2", rl_1 stays visible but a tap does
            // nothing.
            if (bean.user_type == "2") {
                if (state == 0) {
                    mPresenter.forbidden("1")
                } else {
                    mPresenter.forbidden("2")
                }
            }
        }
        // For example, user_type "2" gives two tabs, 团队成员 and 成为商家, while "0" or "1" gives one tab
        // and hides rl_1; any other value leaves both lists empty.
        if (bean.user_type == "0") {
            //普通用户

            textView12.text = "我是普通用户"
            rl_1.visibility=View.GONE
            titeList.add("团队成员")
            var fragment1 = GroupMemberFragment();
            val bb1 = Bundle()
            bb1.putString("user_type", bean.user_type)
            fragment1.arguments = bb1
            fragmentList.add(fragment1)
        } else if (bean.user_type == "1") {
            //商家
            textView12.text = "我是商家"
            rl_1.visibility=View.GONE
            titeList.add("团队成员")
            var fragment1 = GroupMemberFragment();
            val bb2 = Bundle()
            bb2.putString("user_type", bean.user_type)
            fragment1.arguments = bb2
            fragmentList.add(fragment1)
        } else if (bean.user_type == "2") {
            //合伙人
            textView12.text = "我是合伙人"
            titeList.add("团队成员")
            titeList.add("成为商家")
            var fragment1 = GroupMemberFragment();
            val bb3 = Bundle()
            bb3.putString("user_type", bean.user_type)
            fragment1.arguments = bb3
            // Unlike the member fragment, this one is given no arguments.
            var fragment2 = ShopMemberFragment();
            fragmentList.add(fragment1)
            fragmentList.add(fragment2)
        }

        adapter?.bind(fragmentList, titeList)
        // Group data is requested only after the tabs exist, so setData always runs against a
        // built screen.
        mPresenter.getData()

    }

    override fun forBidden(info: String) {
        // The info argument is unused. For example, with state 0 a tap sends "1"; on this reply
        // the icon turns on and state becomes 1, so the next tap sends "2".
        if (state == 0) {
            iv_1.setImageResource(R.mipmap.find_myteam_btn_order_on);
            state = 1
        } else {
            iv_1.setImageResource(R.mipmap.find_myteam_btn_order_off);
            state = 0
        }
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
