/*
 * Lists the user's tasks with status 3, page by page, and applies actions to a single task.
 * getData sends the page number p along with that fixed status. handleTask sends the task id, an
 * action type and a quantity whose parameter name depends on the type. Both methods send the
 * stored token and hand their parsed result to the view from onSuccess, skipping it when the view
 * or response is null.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.PauseBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.PauseContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class PausePresenter(context: Context) : BasePresenter<PauseContract.View>(context), PauseContract.Presenter {
    override fun handleTask(task_id: String, type: String, num: String) {
        val params = HttpParams()
        params.put("task_id", task_id)
        params.put("type", type)
        // type "7" sends the value as a number of days
        if (type == "7") {
            params.put("days", num)
        } else {
            // Any other type, for example handleTask("12", "3", "5"), sends num=5 instead, so each
            // request carries exactly one of days or num.
            params.put("num", num)
        }

        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<Void>>("https://task.example/index.php/Api/TaskApi/handleTask ").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    success.info?.let {
                        mRootView?.handleTask(it)
                    }
                }
            }
        })
    }

    /**
     * p goes to the server unchanged, so paging starts from whatever value the caller's counter
     * starts at.
     */
    override fun getData(p: Int) {
        val params = HttpParams()
        params.put("p", p)
        params.put("status", 3)
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<List<PauseBean>>>("https://task.example/index.php/Api/TaskApi/getTaskListMy").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<List<PauseBean>>>(mContext) {
            override fun onSuccess(success: BaseResponse<List<PauseBean>>?) {
                if (mRootView != null && success != null) {
                    success.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }
}
