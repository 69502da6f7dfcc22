/*
 * The Presenter requests data for a user_id, and the View receives one InviteFmBean, the same bean
 * type that IssuerDetailsContract uses.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.InviteFmBean

interface IssuerCreditContract {

    interface Presenter : IPresenter<View> {
        fun getData(user_id: String)

    }

    interface View : IBaseView {
        fun setData(lists: InviteFmBean)

    }
}
