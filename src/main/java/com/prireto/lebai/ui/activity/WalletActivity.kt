/*
 * Shows the user's wallet: a balance header that WalletPresenter refreshes on every resume, and a
 * paged list of WalletBean records loaded through the same presenter into WalletAdapter. The
 * presenter reports back through getMoneySucceed and setData. The adapter's load-more callback
 * increments p, and a recharge-success EventBus message resets it to 1. setData then uses p to
 * decide whether to replace the rows or append to them.
 */
package com.prireto.lebai.ui.activity

import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.lebai.R
import com.prireto.lebai.adapter.WalletAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.WalletBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.WalletContract
import com.prireto.lebai.mvp.presenter.WalletPresenter
import com.prireto.lebai.util.MessageEvent
import com.prireto.lebai.util.PreferenceUtils
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams

import kotlinx.android.synthetic.main.activity_wallet.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class WalletActivity : BaseActivity(), WalletContract.View {

    private val mPresenter by lazy {
        WalletPresenter(this)
    }

    private val adapter by lazy {
        WalletAdapter()
    }

    init {
        // Attaching here, during construction, also forces creation of the lazy presenter;
        // detachView in onDestroy is its counterpart.
        mPresenter.attachView(this)
    }

    override fun getMoneySucceed(beans: WalletBean) {
        tv_price.text = "￥${beans.money}"
        // Kept so the withdraw button can pass it on; it stays empty until the first getMoney
        // response arrives.
        cas = beans.money
        tv_count.text = "提现总额：￥${beans.cashmoney}"
    }

    override fun layoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun useEventBus(): Boolean {
        return true
    }


    override fun initView() {

        tv_title.text = "钱包"

        iv_left.onClick {
            finish()
        }


        tv_recharge.onClick {
            startActivity<RechargeActivity>()
        }

        tv_withdraw.onClick {
            val payType = PreferenceUtils.getString("pay_type")
            // A stored pay_type of "0" opens a prompt asking the user to bind a WeChat/Alipay
            // account first; any other value goes straight to WithdrawActivity with that pay_type
            // and the current cas.
            if (payType == "0") {
                CircleDialog.Builder(this@WalletActivity as FragmentActivity)
                        .setTitle("提示")
                        .setText("提现需绑定微信/支付宝账号，\n您确定绑定吗")
                        .setTextColor(Color.parseColor("#515151"))
                        .setPositive("确定", View.OnClickListener {
                            startActivity<BindAccountActivity>()
                        })
                        .configPositive(configButton)
                        .setNegative("取消", null)
                        .configNegative(configButton2)
                        .show()
            } else {
                startActivity<WithdrawActivity>("pay_type" to payType, "cas" to cas)
            }

        }

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        // Requests the list with the current p; the results arrive in setData.
        mPresenter.getData(p)
    }

    internal var configButton: ConfigButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_main)//按钮文字颜色
        }
    }

    internal var configButton2: ConfigButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_99)//按钮文字颜色
        }
    }

    var cas: String = ""//可提现金额

    override fun initData() {

        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Fewer rows than p full pages means the last response was short, so no further
                // page is requested; e.g. with COUNT_SIZE 10 and p 2, 15 rows stop loading while
                // 20 rows request p 3.
                if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                    adapter.loadMoreEnd()
                } else {
                    p += 1
                    mPresenter.getData(p)
                }
            }
        }, rv)

    }

    override fun setData(lists: List<WalletBean>) {
        // Clears the adapter's loading state first so a later scroll can trigger load-more again.
        adapter.loadMoreComplete()
        // When p is 1 the rows replace the list, so a reload after recharge does not duplicate
        // entries; other values append.
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(lists)
        }
        // Total loaded rows, compared against p * COUNT_SIZE in the load-more check.
        mCurrentCounter = adapter.data.size
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the balance and cas refresh after returning from the recharge
        // or withdraw screens.
        mPresenter.getMoney()
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    override fun start() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.mesage) {
            "充值成功" -> {
                // A recharge-success message restarts from p 1 so setData replaces the list with
                // fresh records.
                p = 1
                mPresenter.getData(p)
            }
        }
    }


}
