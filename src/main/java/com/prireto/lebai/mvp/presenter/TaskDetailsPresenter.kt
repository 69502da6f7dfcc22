/*
 * Issues the task screen's five form POSTs (load a task, sign up, submit, follow a user, upload a
 * photo), and each one sends the token stored in PreferenceUtils. Each method builds its
 * HttpParams and posts through OkGo with the context as tag. It then hands the parsed BaseResponse
 * to a JsonCallback whose onSuccess forwards one piece of it to the view. Nothing is returned and
 * no state is kept between calls. Results arrive only through the view callbacks, and if the
 * response, its payload or mRootView is null, the call ends without telling the view.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.SelectBean
import com.prireto.lebai.bean.TaskDetailsBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.TaskDetailsContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.io.File

class TaskDetailsPresenter(context: Context) : BasePresenter<TaskDetailsContract.View>(context), TaskDetailsContract.Presenter {

    /**
     * Uploads the file at path with type 2. index and code are not sent to the server; they are
     * handed back unchanged with the returned SelectBean, so the view can tell which request a
     * result belongs to.
     */
    override fun addPhoto(path: String, index: Int, code: Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("type", 2)
        // With an empty path no photo part is added, and the request still goes out with only
        // token and type.
        if (path.isNotEmpty())
            params.put("photo", File(path))

        // Tagging with mContext lets OkGo cancel every request started for this context through
        // that one tag.
        OkGo.post<BaseResponse<SelectBean>>("https://task.service.example/index.php/Api/UserCenterApi/updateImg")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<SelectBean>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<SelectBean>?) {
                    success?.let {
                        it.data?.let {
                            mRootView?.addPhoto(it, index, code)
                        }
                    }
                }
            })
    }

    /**
     * The response body type is Void, so the view gets the server's info text rather than any
     * data.
     */
    override fun addFollow(user_id: String, type: String) {
        val params = HttpParams()
        params.put("user_id", user_id)
        params.put("token", PreferenceUtils.getString("token"))
        params.put("type", type)

        OkGo.post<BaseResponse<Void>>("https://task.service.example/index.php/Api/UserCenterApi/follow ")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.let {
                        it.info?.let {
                            mRootView?.addFollowSucceed(it)
                        }
                    }
                }
            })
    }

    /**
     * Only valid_auth_day of the returned TaskDetailsBean reaches the view; the rest of the bean
     * is dropped.
     */
    override fun poast(tasklog_id: String, valid: String) {
        val params = HttpParams()
        params.put("tasklog_id", tasklog_id)
        params.put("valid", valid)
        params.put("token", PreferenceUtils.getString("token"))

        OkGo.post<BaseResponse<TaskDetailsBean>>("https://task.service.example/index.php/Api/TaskLogApi/submitTask")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<TaskDetailsBean>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<TaskDetailsBean>?) {
                    success?.let {
                        val data = it.data
                        data?.let {
                            // If the view has been detached, mRootView is null and the result is
                            // discarded.
                            mRootView?.let {
                                it.poastSucceed(data.valid_auth_day)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Sends the task id as task_id and passes the whole returned TaskDetailsBean to signUpSucceed.
     */
    override fun signUp(id: String) {
        val params = HttpParams()
        params.put("task_id", id)
        params.put("token", PreferenceUtils.getString("token"))

        OkGo.post<BaseResponse<TaskDetailsBean>>("https://task.service.example/index.php/Api/TaskLogApi/getTsak")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<TaskDetailsBean>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<TaskDetailsBean>?) {
                    success?.let {
                        it.data?.let {
                            mRootView?.signUpSucceed(it)
                        }
                    }
                }
            })
    }

    /**
     * Requests the task by task_id and token and passes the resulting bean to setData; a null
     * payload leaves the view untouched.
     */
    override fun getData(id: String, tasklog_id: String) {
        val params = HttpParams()
        params.put("task_id", id)
        params.put("token", PreferenceUtils.getString("token"))

        OkGo.post<BaseResponse<TaskDetailsBean>>("https://task.service.example/index.php/Api/TaskApi/taskDetail")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<TaskDetailsBean>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<TaskDetailsBean>?) {
                    success?.let {
                        it.data?.let {
                            mRootView?.setData(it)
                        }

                    }
                }
            })
    }

}
