/*
 * The Presenter requests MemberBean lists by p and type and sends addShop for a user_id; the View
 * gets the list and a no-argument adaShop callback.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.MemberBean

interface GroupMemberContract {

    interface Presenter : IPresenter<View> {
        fun getData(p: Int, type: String)

        fun addShop(user_id: String, type: String)

    }

    interface View : IBaseView {
        fun setData(lists: List<MemberBean>)

        fun adaShop()

    }
}
