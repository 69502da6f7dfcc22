/*
 * A presenter fetch takes the Ints p and status, and a handleTaskLog action takes the tasklog_id
 * and type Strings. The View gets a List of TaskMangerBean or a String.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.TaskMangerBean

interface TaskmangerContract {
    interface Presenter : IPresenter<View> {
        fun getData(p: Int, status: Int)
        fun handleTaskLog(tasklog_id: String, type: String)
    }

    interface View : IBaseView {
        fun setData(lists: List<TaskMangerBean>)
        fun handleTaskLog(info: String)
    }
}
