/*
 * Pairs a parameterless presenter request returning Unit with a View callback that takes one
 * UserBean.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.UserBean

interface MineContract {
    interface Presenter : IPresenter<View> {
        fun getUserData()
    }

    interface View : IBaseView {
        fun getUserDataSuceed(beans: UserBean)
    }
}
