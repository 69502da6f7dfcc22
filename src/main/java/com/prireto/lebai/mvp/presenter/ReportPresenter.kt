/*
 * Submits a report against a task with the stored token and can attach an image read from a local
 * path. The server's info text goes to the view's setData, and no failure callback is overridden
 * here.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.ReportContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.io.File

class ReportPresenter(context: Context) : BasePresenter<ReportContract.View>(context), ReportContract.Presenter {

    override fun getData(task_id: String, reason: String, reason_img: String) {
        val mParams = HttpParams()
        mParams.put("token", PreferenceUtils.getString("token"))
        mParams.put("task_id", task_id)
        mParams.put("reason", reason)
        // An empty path means there is no image. Only a non-empty string becomes a File parameter,
        // and the file's existence is not checked before sending.
        if (reason_img.isNotEmpty()) {
            mParams.put("reason_img", File(reason_img))
        }
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/TaskApi/reportTask")
                .tag(mContext)
                .params(mParams)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            response.info?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
