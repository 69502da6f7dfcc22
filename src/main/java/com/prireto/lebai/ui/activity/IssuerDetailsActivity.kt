/*
 * Shows a publisher's profile: a header with avatar, nickname, ID and a follow toggle, plus two
 * tabs built over the same user_id. initView reads the user_id extra, initData passes it to the
 * presenter, and the reply arrives in setData. The follow string set there picks the button label
 * and the argument a tap sends. addFollowSucceed flips both after the presenter reports success.
 */
package com.prireto.lebai.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Toast

import com.prireto.lebai.R
import com.prireto.lebai.adapter.MyViewPagerAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.InviteFmBean
import com.prireto.lebai.mvp.contract.IssuerDetailsContract
import com.prireto.lebai.mvp.presenter.IssuerDetailsPresenter
import com.prireto.lebai.ui.fragment.IssuerCreditFragment
import com.prireto.lebai.ui.fragment.IssuerOfferListFragment
import com.prireto.lebai.util.XImage

import kotlinx.android.synthetic.main.activity_issuer_details.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class IssuerDetailsActivity : BaseActivity(), IssuerDetailsContract.View {
    override fun start() {

    }

    override fun addFollowSucceed(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        // The flip mirrors setData's mapping: "1" becomes "0" with the cancel label, and any other
        // value becomes "1" with the follow label.
        if (follow == "1") {
            follow = "0"
            tv_follow.text = "取消关注"
        } else {
            follow = "1"
            tv_follow.text = "+关注"
        }

    }

    override fun setData(lists: InviteFmBean) {
        XImage.loadHeadImage(iv_head, lists.head_pic)
        tv_name.text = lists.nick_name
        tv_id.text = "ID:" + lists.user_id
        follow = lists.is_follow
        if (follow == "1") {
            tv_follow.text = "+关注"
        } else {
            tv_follow.text = "取消关注"
        }
    }

    override fun layoutId(): Int = R.layout.activity_issuer_details

    override fun initData() {
        mPresenter.getData(user_id)
    }

    override fun initView() {
        user_id = intent.getStringExtra("user_id")
        tv_title.text = "发布人详情"
        iv_left.onClick {
            finish()
        }
        tv_follow.onClick {
            // The flag changes only in addFollowSucceed, so taps made before a reply all send the
            // same argument.
            if (follow == "1") {
                mPresenter.addFollow(user_id, "1")
            } else {
                mPresenter.addFollow(user_id, "2")
            }
        }
        fragmentList = mutableListOf()
        titeList = mutableListOf()
        adapter = MyViewPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        tabLayout.setupWithViewPager(viewpager)
        //添加列表标题
        titeList.add("悬赏列表")
        titeList.add("信誉")
        // Both fragments get this one Bundle, so each reads the same user_id.
        val bundle = Bundle()
        bundle.putString("user_id", user_id)
        val fragment = IssuerOfferListFragment()
        fragment.arguments = bundle
        val fragment1 = IssuerCreditFragment()
        fragment1.arguments = bundle
        //添加fragment
        fragmentList.add(fragment)
        fragmentList.add(fragment1)
        //填充数据
        adapter?.bind(fragmentList, titeList)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private val mPresenter: IssuerDetailsPresenter by lazy { IssuerDetailsPresenter(this) }

    /**
     * This block sits after mPresenter's declaration, so the lazy delegate already exists;
     * touching it here builds the presenter and attaches the view during construction, before any
     * lifecycle call.
     */
    init {
        mPresenter.attachView(this)
    }

    private lateinit var fragmentList: MutableList<Fragment>
    private lateinit var titeList: MutableList<String>
    private var adapter: MyViewPagerAdapter? = null
    var user_id = ""
    var follow = ""
}
