/*
 * Shaped like PauseContract, except that handleTask takes type as an Int and days as a String. The
 * View receives a List of ShowingBean or a String.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.ShowingBean

interface ShowingContract {
    interface Presenter : IPresenter<View> {

        fun getData(p:Int)

        fun handleTask(task_id: String, type: Int, days: String)
    }

    interface View : IBaseView {
        fun setData(lists: List<ShowingBean>)
        fun handleTask(info: String)
    }
}
