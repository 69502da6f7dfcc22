/*
 * Declares a fetch taking an Int p and a task action taking three Strings. The View receives
 * either a List of PauseBean or a String.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.PauseBean

interface PauseContract {
    interface Presenter : IPresenter<View> {

        fun getData(p:Int)

        fun handleTask(task_id: String, type: String, num: String)
    }

    interface View : IBaseView {
        fun setData(lists: List<PauseBean>)
        fun handleTask(info: String)
    }
}
