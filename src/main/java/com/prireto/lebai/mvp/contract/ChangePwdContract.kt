/*
 * The Presenter sends the old password, the new password and its confirmation as three Strings,
 * and the View receives a String result.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface ChangePwdContract {

    interface Presenter : IPresenter<View> {
        fun getData(oldpwd: String, password: String, cpassword: String)
    }

    interface View : IBaseView {
        fun setData(lists: String)

    }
}
