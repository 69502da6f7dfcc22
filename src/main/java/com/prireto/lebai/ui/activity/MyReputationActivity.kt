/*
 * Shows the user's reputation figures. initView requests the data from the presenter, which calls
 * back setData to fill the text views. The presenter is attached when the object is built and
 * detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.InviteFmBean
import com.prireto.lebai.mvp.contract.MyReputationContract
import com.prireto.lebai.mvp.presenter.MyReputationPresenter

import kotlinx.android.synthetic.main.activity_my_reputation.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * desc：我的荣誉
 */
class MyReputationActivity : BaseActivity(), MyReputationContract.View {
    private val mPresenter by lazy { MyReputationPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_reputation
    }

    override fun initView() {
        tv_title.text = "我的荣誉"
        iv_left.onClick {
            finish()
        }
        mPresenter.getData()
    }

    override fun setData(lists: InviteFmBean) {
        // Points, level and rate are joined as received with a unit suffix, so a rate of "98"
        // shows "98%" and no number formatting is applied.
        tv_integral.text = "信誉积分   " + lists.points + "分"
        tv_grade.text = lists.level + "级"
        tv_good_rate.text = lists.rate + "%"
        tv_goold.text = lists.praise.toString()
        tv_review.text = lists.middle.toString()
        tv_diff.text = lists.no.toString()
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onDestroy() {
        // The presenter is detached after super.onDestroy, so a late reply is no longer delivered
        // to this view.
        super.onDestroy()
        mPresenter.detachView()
    }


}
