/*
 * The Presenter loads a HeadLineBean by task_id, places a bid with a money String, and fetches a
 * UserBean. The View has a callback for each of these, plus a no-argument getDataError.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.HeadLineBean
import com.prireto.lebai.bean.UserBean

interface HeadLineContract {

    interface Presenter : IPresenter<View> {
        fun getData(task_id: String)

        fun bidPrice(task_id: String, money: String)

        fun getMony()
    }

    interface View : IBaseView {
        fun setData(lists: HeadLineBean)

        fun bidPrice(info: String)

        fun getDataError()

        fun getMoney(bean: UserBean)

    }
}
