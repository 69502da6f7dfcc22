/*
 * Posts a comment for one task log entry and reports the server's info message back to the view.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.evaluateContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class evaluatePresenter(context: Context) : BasePresenter<evaluateContract.View>(context), evaluateContract.Presenter {
    /**
     * Uses the same handleTaskLog endpoint as TaskmangerPresenter, but with type fixed at 4 and
     * the text sent as comment; id is sent as tasklog_id.
     */
    override fun getData(id: String, comment: String) {
        val params = HttpParams().apply {
            put("token", PreferenceUtils.getString("token"))
            put("tasklog_id", id)
            put("comment", comment)
            put("type", 4)
        }

        OkGo.post<BaseResponse<Void>>("https://task.service.example/index.php/Api/TaskLogApi/handleTaskLog")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                // The view is told only when the reply carries an info string and the view is
                // still attached.
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.let {
                        it.info?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }
}
