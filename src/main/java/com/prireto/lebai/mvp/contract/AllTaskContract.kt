/*
 * A Presenter tied to its View through IPresenter<View> requests task lists filtered by several
 * strings plus an Int p, and separately requests categories by type; the View receives
 * TaskListBean and HomeCategoryBean lists.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.HomeCategoryBean
import com.prireto.lebai.bean.TaskListBean

interface AllTaskContract {

    interface Presenter : IPresenter<View> {
        fun getData(p: Int, type: String, sort: String, category: String, user_id: String)

        fun getData2(p: Int, category: String)

        fun getClass(type: String)
    }

    interface View : IBaseView {
        fun setData(lists: List<TaskListBean>)

        fun getClassSucceed(lists: List<HomeCategoryBean>)

    }
}
