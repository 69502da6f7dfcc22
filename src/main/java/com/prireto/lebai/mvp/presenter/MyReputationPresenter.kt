/*
 * Loads the user's credit data from the myCredit endpoint and passes it to the view as an
 * InviteFmBean. The token from PreferenceUtils is the only parameter, the request is tagged with
 * mContext, and JsonCallback parses the reply.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.InviteFmBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.MyReputationContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyReputationPresenter(context: Context) : BasePresenter<MyReputationContract.View>(context), MyReputationContract.Presenter {
    override fun getData() {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<InviteFmBean>>("https://task.example/index.php/Api/UserCenterApi/myCredit")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<InviteFmBean>>(mContext, true) {

                    // Runs after the request finishes, when the view may already be detached. A
                    // null view, response or data field leaves the view untouched.
                    override fun onSuccess(success: BaseResponse<InviteFmBean>?) {
                        if (mRootView != null && success != null) {
                            success?.data?.let {
                                mRootView?.setData(it)
                            }
                        }

                    }


                })
    }
}
