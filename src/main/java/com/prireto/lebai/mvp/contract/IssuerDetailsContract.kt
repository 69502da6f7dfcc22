/*
 * The Presenter loads an InviteFmBean for a user_id and sends addFollow with a user_id and a type
 * String; the View receives the bean and a String reply.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.InviteFmBean

interface IssuerDetailsContract {

    interface Presenter : IPresenter<View> {
        fun getData(user_id: String)

        fun addFollow(user_id: String, type: String)

    }

    interface View : IBaseView {
        fun setData(lists: InviteFmBean)

        fun addFollowSucceed(info: String)

    }
}
