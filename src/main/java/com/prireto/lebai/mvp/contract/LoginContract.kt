/*
 * The Presenter sends a user_name and a password, and the View receives the response as a single
 * LogingBean rather than a String.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.LogingBean

interface LoginContract {

    interface Presenter : IPresenter<View> {
        fun getData(user_name: String, password: String)

    }

    interface View : IBaseView {
        fun setData(lists: LogingBean)

    }
}
