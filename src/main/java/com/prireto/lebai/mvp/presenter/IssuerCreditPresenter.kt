/*
 * Requests the credit details of the user whose id is given, sending the stored login token with
 * it, and passes the parsed record to the view. The result is ignored when the view has detached
 * or when the response or its data is null.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.InviteFmBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.IssuerCreditContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class IssuerCreditPresenter(context: Context) : BasePresenter<IssuerCreditContract.View>(context),IssuerCreditContract.Presenter{

    override fun getData(user_id:String) {
        val httpParams = HttpParams()
        // The token is the one LoginPresenter saves after login. user_id names the user being
        // looked up and is sent separately from the token.
        httpParams.put("token",PreferenceUtils.getString("token"))
        httpParams.put("user_id",user_id)
        OkGo.post<BaseResponse<InviteFmBean>>("https://task.example/index.php/Api/UserCenterApi/myCredit")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<InviteFmBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<InviteFmBean>?) {
                        if (mRootView == null) return
                        if (response == null) return
                        if (response.data == null) return

                        mRootView?.setData(response.data!!)
                    }
                })
    }
}
