/*
 * The Presenter requests FocusBean lists for an Int p and sends follow for a user_id; the View
 * receives the list and follow's String reply.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.FocusBean

interface FocusContract {

    interface Presenter : IPresenter<View> {
        fun getData(p: Int)

        fun follow(user_id: String)
    }

    interface View : IBaseView {
        fun setData(lists: List<FocusBean>)
        fun follow(info: String)

    }
}
