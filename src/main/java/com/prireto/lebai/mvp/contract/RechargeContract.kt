/*
 * One presenter request takes money and payment as Strings. The View gets a String result and a
 * parameterless killProgreesDialog callback.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface RechargeContract {
    interface Presenter : IPresenter<View> {
        fun getData(money: String,payment: String)
    }

    interface View : IBaseView {
        fun setData(lists: String)
        fun killProgreesDialog()
    }
}
