/*
 * Submits a password change by posting the stored "token" string with oldpwd, password and
 * cpassword, and shows the server's info message through the view's setData.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context
import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.ChangePwdContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ChangePwdPresenter(context: Context) : BasePresenter<ChangePwdContract.View>(context), ChangePwdContract.Presenter {
    /**
     * No local comparison of password and cpassword happens here. All three strings go to the
     * server as given, so any check on them happens outside this method.
     */
    override fun getData(oldpwd: String, password: String, cpassword: String) {
        OkGo.post<BaseResponse<Void>>("https://task.app.example/index.php/Api/UserCenterApi/editPassword ")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("token",PreferenceUtils.getString("token"))
                    put("oldpwd",oldpwd)
                    put("password",password)
                    put("cpassword",cpassword)
                })
                .execute(object :JsonCallback<BaseResponse<Void>>(mContext,true){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if(mRootView == null || success== null)return

                        // The body type is Void, so only info is forwarded; a reply with null info
                        // leaves the view without any message.
                        success?.info?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }
}
