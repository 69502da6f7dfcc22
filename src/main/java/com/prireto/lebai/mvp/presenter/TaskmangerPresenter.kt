/*
 * Loads pages of task log entries and applies actions to a single entry for the task manager view,
 * each through an OkGo form POST that carries the stored token. Results come back only through the
 * view: the server's info text after an action and the parsed list after a load. Nothing is
 * delivered when the response, its payload or the view is null.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.TaskMangerBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.TaskmangerContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class TaskmangerPresenter(context: Context) : BasePresenter<TaskmangerContract.View>(context), TaskmangerContract.Presenter {

    /**
     * type is passed through unchanged; evaluatePresenter posts to the same endpoint with type
     * fixed at 4 and an added comment.
     */
    override fun handleTaskLog(tasklog_id: String, type: String) {
        val params = HttpParams().apply {
            put("token", PreferenceUtils.getString("token"))
            put("tasklog_id", tasklog_id)
            put("type", type)
        }

        OkGo.post<BaseResponse<Void>>("https://task.service.example/index.php/Api/TaskLogApi/handleTaskLog")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.let {
                        it.info?.let {
                            mRootView?.handleTaskLog(it)
                        }
                    }
                }
            })
    }

    override fun getData(p: Int, status: Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("p", p)
        // The server's status is one more than the caller's, so a status of 0 is sent as 1 and 2
        // is sent as 3.
        params.put("status", status + 1)


        OkGo.post<BaseResponse<List<TaskMangerBean>>>("https://task.service.example/index.php/Api/TaskLogApi/getTaskLogList")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<TaskMangerBean>>>(mContext) {
                // Each page's list is handed to setData on its own; merging pages, if any, is left
                // to the view.
                override fun onSuccess(success: BaseResponse<List<TaskMangerBean>>?) {
                    success?.let {
                        it.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }

}
