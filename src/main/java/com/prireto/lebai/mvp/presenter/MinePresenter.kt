/*
 * Loads the current user's profile, identified by the stored login token, and delivers it to the
 * view through getUserDataSuceed. A missing view, response or data ends the callback without
 * calling the view, so this callback reports nothing in those cases.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.UserBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.MineContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MinePresenter(context: Context) : BasePresenter<MineContract.View>(context), MineContract.Presenter {
    override fun getUserData() {
        val httpParams = HttpParams()
        httpParams.put("token",PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<UserBean>>("https://task.example/index.php/Api/UserCenterApi/getUserInfo")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(mContext) {
                    override fun onSuccess(response: BaseResponse<UserBean>?) {
                        if (mRootView == null) return
                        if (response == null) return
                        if (response.data == null) return

                        mRootView?.getUserDataSuceed(response.data!!)
                    }
                })
    }
}
