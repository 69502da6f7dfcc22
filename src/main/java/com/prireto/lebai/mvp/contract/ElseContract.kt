/*
 * The Presenter fetches ElseBean lists for p and sends handleTask with task_id and an Int type;
 * the View gets the list and a String reply.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.ElseBean

interface ElseContract {

    interface Presenter : IPresenter<View> {
        fun getData(p: Int)

        fun handleTask(task_id: String, type: Int)

    }

    interface View : IBaseView {
        fun setData(lists: List<ElseBean>)

        fun handleTask(info: String)

    }
}
