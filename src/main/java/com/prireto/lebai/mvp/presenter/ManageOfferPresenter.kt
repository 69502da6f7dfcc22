/*
 * Fetches task counts for the logged-in user, identified only by the stored token, and hands the
 * parsed record to the view. The result is dropped if the view has detached or the server returned
 * no data.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.ManageBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.ManageOfferContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ManageOfferPresenter (context: Context) : BasePresenter<ManageOfferContract.View>(context),ManageOfferContract.Presenter{
    override fun getData() {
        val httpParams = HttpParams()
        httpParams.put("token",PreferenceUtils.getString("token"))
        // The token is the only parameter sent. It is the value LoginPresenter saves after login.
        OkGo.post<BaseResponse<ManageBean>>("https://task.example/index.php/Api/TaskApi/taskCount")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<ManageBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<ManageBean>?) {
                        if (mRootView == null) return
                        if (response == null) return
                        if (response.data == null) return

                        mRootView?.setData(response.data!!)
                    }
                })
    }
}
