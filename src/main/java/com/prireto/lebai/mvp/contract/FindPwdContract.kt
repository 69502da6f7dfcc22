/*
 * The Presenter sends a code request for a user_name and a reset with user_name, sms_code and a
 * new password; the View gets a String for each.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface FindPwdContract {

    interface Presenter : IPresenter<View> {
        fun getData(user_name: String,sms_code: String, password: String)

        fun getCode(user_name: String)
    }

    interface View : IBaseView {
        fun setData(lists: String)

        fun getCodeSuceed(info: String)
    }
}
