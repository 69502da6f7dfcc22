/*
 * A single presenter request taking task_id, reason and reason_img as Strings, with a View
 * callback that receives one String.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface ReportContract {
    interface Presenter : IPresenter<View> {
        fun getData(task_id: String, reason: String, reason_img: String)
    }

    interface View : IBaseView {
        fun setData(lists: String)
    }
}
