/*
 * A presenter fetch takes an Int p, and getMoney takes nothing. The View receives either a List of
 * WalletBean or a single WalletBean.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.WalletBean

interface WalletContract {
    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
        fun getMoney()
    }

    interface View : IBaseView {
        fun setData(lists: List<WalletBean>)
        fun getMoneySucceed(beans: WalletBean)
    }
}
