/*
 * Declares five presenter requests returning Unit and five View callbacks. Two callbacks take a
 * TaskDetailsBean, addPhoto takes a SelectBean along with its index and code, and addFollowSucceed
 * and poastSucceed take Strings.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.SelectBean
import com.prireto.lebai.bean.TaskDetailsBean

interface TaskDetailsContract {
    interface Presenter : IPresenter<View> {
        fun getData(id: String,tasklog_id:String)
        fun signUp(id: String)
        fun addFollow(user_id: String, type: String)
        /**
         * Unlike PostRewardContract.addPhoto, this version has no updateImg argument.
         */
        fun addPhoto(path: String, index: Int, code: Int)
        fun poast(tasklog_id: String,valid:String)
    }

    interface View : IBaseView {
        fun setData(lists: TaskDetailsBean)
        fun signUpSucceed(bean: TaskDetailsBean)
        fun addFollowSucceed(info: String)
        fun addPhoto(lists: SelectBean, index: Int, code: Int)
        fun poastSucceed(info: String)


    }
}
