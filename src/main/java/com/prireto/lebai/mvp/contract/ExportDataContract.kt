/*
 * The Presenter requests ExportDataBean rows for a task_id, a type String and an Int p, and the
 * View receives them as one list.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.ExportDataBean

interface ExportDataContract {

    interface Presenter : IPresenter<View> {
        fun getData(task_id: String, type: String, p: Int)
    }

    interface View : IBaseView {
        fun setData(lists: List<ExportDataBean>)

    }
}
