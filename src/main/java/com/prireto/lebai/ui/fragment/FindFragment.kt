/*
 * Inflates the shopping-cart layout and turns five of its text views into buttons that each open
 * their own activity. A ShoppingCartPresenter, built from the host activity, is attached to this
 * fragment in initView and detached in onDestroy, so the two calls bracket the fragment's use of
 * it. lazyLoad does nothing.
 */
package com.prireto.lebai.ui.fragment

import android.content.Context
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseFragment
import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.mvp.contract.ShoppingCartContract
import com.prireto.lebai.mvp.presenter.ShoppingCartPresenter
import com.prireto.lebai.ui.activity.FocusActivity
import com.prireto.lebai.ui.activity.ManageOfferActivity
import com.prireto.lebai.ui.activity.MyGroupActivity
import com.prireto.lebai.ui.activity.MyReputationActivity
import com.prireto.lebai.ui.activity.RecommendActivity
import kotlinx.android.synthetic.main.fragment_shopping_cart.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class FindFragment : BaseFragment(), ShoppingCartContract.View {

    /**
     * Built on first access, which happens in initView, so the host activity is read then rather
     * than when the fragment is constructed.
     */
    private val mPresenter by lazy { ShoppingCartPresenter(activity as Context) }

    override fun initView() {
        mPresenter.attachView(this)
        //管理报价
        tv_manage_offer.onClick {
            startActivity<ManageOfferActivity>()
        }
        //我的声望
        tv_reputation.onClick {
            startActivity<MyReputationActivity>()
        }
        //入群设置
        tv_group.onClick {
            startActivity<MyGroupActivity>()
        }
        //我关注的
        tv_focus.onClick {
            startActivity<FocusActivity>()
        }
        //推荐码推广
        tv_recommend.onClick {
            startActivity<RecommendActivity>()
        }
    }

    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int{
        return R.layout.fragment_shopping_cart
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }

}
