/*
 * The Presenter requests TaskListBean items for an Int p and a user_id, and the View receives them
 * as one list.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.TaskListBean

interface IssuerOfferListContract {

    interface Presenter : IPresenter<View> {
        fun getData(p: Int, user_id: String)

    }

    interface View : IBaseView {
        fun setData(lists: List<TaskListBean>)

    }
}
