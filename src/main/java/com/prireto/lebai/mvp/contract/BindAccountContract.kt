/*
 * The Presenter sends an account type, an account and a name, and the View receives a single
 * String result through setData.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface BindAccountContract {

    interface Presenter : IPresenter<View> {
        fun getData(type: String,account: String, name: String)
    }

    interface View : IBaseView {
        fun setData(lists: String)

    }
}
