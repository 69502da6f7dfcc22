/*
 * One presenter request taking money as a String, with a View callback receiving a String.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface WithdrawContract {
    interface Presenter : IPresenter<View> {
        fun getData(money: String)
    }

    interface View : IBaseView {
        fun setData(lists: String)
    }
}
