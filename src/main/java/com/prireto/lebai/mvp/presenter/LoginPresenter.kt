/*
 * Sends the entered user name and password to the login request. On success it records the login
 * in preferences and then passes the result to the view. The token stored here is the one the
 * other presenters read back for requests that need a logged-in user.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.LogingBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.LoginContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class LoginPresenter(context: Context) : BasePresenter<LoginContract.View>(context),LoginContract.Presenter{
    override fun getData(user_name: String, password: String) {
        val httpParams = HttpParams()
        httpParams.put("user_name",user_name)
        httpParams.put("password",password)
        OkGo.post<BaseResponse<LogingBean>>("https://task.example/index.php/Api/PublicApi/login")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<LogingBean>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<LogingBean>?) {
                        if (mRootView == null) return
                        if (response == null) return
                        if (response.data == null) return
                        // Preferences are written before the view is notified, so code the view
                        // runs in setData can already read is_loging, token and id.
                        PreferenceUtils.putBoolean("is_loging",true)
                        PreferenceUtils.putString("token",response.data!!.token)
                        PreferenceUtils.putString("id",response.data!!.user_id)

                        mRootView?.setData(response.data!!)
                    }
                })
    }
}
