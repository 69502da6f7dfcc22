/*
 * A single presenter fetch keyed by a String id, with a View callback receiving one
 * TaskDetailsBean, the same type TaskDetailsContract uses.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.TaskDetailsBean

interface TaskDetails2Contract {
    interface Presenter : IPresenter<View> {

        fun getData(id: String)
    }

    interface View : IBaseView {
        fun setData(lists:TaskDetailsBean)
    }
}
