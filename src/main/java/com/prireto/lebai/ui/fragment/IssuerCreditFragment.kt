/*
 * Shows one user's credit summary. initView reads user_id and attaches IssuerCreditPresenter, and
 * lazyLoad asks the presenter for that user. setData then writes the returned level, points, rate
 * and review counts into text views with unit suffixes. The presenter is detached in onDestroy.
 */
package com.prireto.lebai.ui.fragment

import com.prireto.lebai.R
import com.prireto.lebai.base.BaseFragment
import com.prireto.lebai.bean.InviteFmBean
import com.prireto.lebai.mvp.contract.IssuerCreditContract
import com.prireto.lebai.mvp.presenter.IssuerCreditPresenter

import kotlinx.android.synthetic.main.fragment_issuer_credit.*

class IssuerCreditFragment : BaseFragment(), IssuerCreditContract.View {

    private val mPresenter by lazy {
        IssuerCreditPresenter(activity!!)
    }
    var user_id = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_issuer_credit
    }

    override fun initView() {
        // Throws if the Bundle or its "user_id" entry is missing, so callers must supply it.
        user_id = arguments?.getString("user_id")!!
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
        mPresenter.getData(user_id)
    }

    override fun setData(lists: InviteFmBean) {
        tv_grade.text = "${lists.level}级"
        tv_total.text = "${lists.points}分"
        tv_good_rate.text = "${lists.rate}%"
        tv_goold.text = "${lists.praise}"
        tv_review.text = "${lists.middle}"
        tv_diff.text = "${lists.no}"
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
