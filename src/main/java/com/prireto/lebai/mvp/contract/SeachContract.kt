/*
 * A presenter fetch taking an Int p together with tag_id and search Strings. The View callback
 * receives a List of TaskListBean.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.TaskListBean

interface SeachContract {
    interface Presenter : IPresenter<View> {
        fun getData(p: Int, tag_id: String, search: String)
    }

    interface View : IBaseView {
        fun setData(lists: List<TaskListBean>)
    }
}
