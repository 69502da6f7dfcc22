/*
 * Loads the details of one task by id, sends the stored token with it, and passes the single
 * TaskDetailsBean from the reply to the view's setData. The request is tagged with mContext, so
 * OkGo can cancel it by that tag together with other requests that use the same context.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.TaskDetailsBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.TaskDetails2Contract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class TaskDetails2Presenter(context: Context) : BasePresenter<TaskDetails2Contract.View>(context), TaskDetails2Contract.Presenter {

    override fun getData(id: String) {
        val mParams = HttpParams()
        mParams.put("token", PreferenceUtils.getString("token"))
        mParams.put("id", id)
        OkGo.post<BaseResponse<TaskDetailsBean>>("https://api.example/index.php/Api/TaskLogApi/detail")
                .tag(mContext)
                .params(mParams)
                .execute(object : JsonCallback<BaseResponse<TaskDetailsBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<TaskDetailsBean>?) {
                        if (mRootView != null && response != null) {
                            // data is a single object here, not a list. If the server returns
                            // none, setData is skipped.
                            response.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
