/*
 * The Presenter offers three requests, none taking arguments. The View has a matching list
 * callback for each: two carry TaskListBean and one carries HomeCategoryBean.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.HomeCategoryBean
import com.prireto.lebai.bean.TaskListBean

interface HomeContract {

    interface Presenter : IPresenter<View> {
        //       获取推荐任务列表
        fun getBidRankTaskList()

        //        获取任务列表
        fun getTaskList()

        //        获取任务分类列表
        fun getTaskCategoryList()

    }

    interface View : IBaseView {
        fun getBidRankTaskListSucceed(lists: List<TaskListBean>)

        fun getTaskListSucceed(lists: List<TaskListBean>)

        fun getCategoryListSucceed(lists: List<HomeCategoryBean>)

    }
}
