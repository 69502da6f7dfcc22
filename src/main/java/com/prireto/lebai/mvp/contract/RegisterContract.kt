/*
 * Two presenter requests take only Strings: one takes five form fields, the other takes user_name
 * alone. The View gets String results through setData and getCodeSuceed.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface RegisterContract {
    interface Presenter : IPresenter<View> {
        fun getData(user_name: String, sms_code: String, password: String, cpassword: String, invitation_code: String)
        fun getCode(user_name: String)
    }

    interface View : IBaseView {
        fun setData(lists: String)
        fun getCodeSuceed(info: String)
    }
}
