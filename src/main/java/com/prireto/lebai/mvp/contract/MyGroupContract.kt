/*
 * Presenter requests return Unit, while the View side offers callbacks taking a GroupBean, a
 * String and a UserBean. The forbidden request takes a free-form type String, and the interface
 * sets no allowed values for it.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.GroupBean
import com.prireto.lebai.bean.UserBean

interface MyGroupContract {
    interface Presenter : IPresenter<View> {
        fun getData()
        fun forbidden(type: String)
        fun getUserData()

    }

    interface View : IBaseView {
        fun setData(lists: GroupBean)
        fun forBidden(info: String)
        fun getUserData(bean: UserBean)

    }
}
