/*
 * Backs a user's shop page: getData loads that user's details and addFollow sends a follow request
 * for that user. Both methods post the stored login token along with the given user_id. Each
 * reports to the view through its own callback, and neither waits for the other.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.InviteFmBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.IssuerDetailsContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class IssuerDetailsPresenter(context: Context) : BasePresenter<IssuerDetailsContract.View>(context),IssuerDetailsContract.Presenter {
    override fun addFollow(user_id: String, type: String) {
        val httpParams = HttpParams()
        httpParams.put("user_id",user_id)
        httpParams.put("token",PreferenceUtils.getString("token"))
        // type is forwarded as given; this method neither checks nor maps it.
        httpParams.put("type",type)
        OkGo.post<BaseResponse<Void>>("https://task.example/index.php/Api/UserCenterApi/follow ")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView == null) return
                        if (response == null) return
                        // This checks info rather than data because a follow response carries only
                        // its message. If that message is null, the view is told nothing.
                        if (response.info == null) return

                        mRootView?.addFollowSucceed(response.info!!)
                    }
                })
    }

    override fun getData(user_id: String) {
        val httpParams = HttpParams()
        httpParams.put("user_id",user_id)
        httpParams.put("token",PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<InviteFmBean>>("https://task.example/index.php/Api/UserCenterApi/getShopInfo")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<InviteFmBean>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<InviteFmBean>?) {
                        if (mRootView == null) return
                        if (response == null) return
                        if (response.data == null) return

                        mRootView?.setData(response.data!!)
                    }
                })
    }
}
