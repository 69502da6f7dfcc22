/*
 * Sends the two sign-up requests: one asks the server to send an SMS code for a user name, the
 * other submits the finished registration form. Each method builds a fresh HttpParams, posts it
 * with OkGo tagged by mContext, and in onSuccess passes only the response's info text to the view.
 * Nothing is kept between calls, so the two requests can be made in any order and repeated.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.RegisterContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class RegisterPresenter(context: Context) : BasePresenter<RegisterContract.View>(context), RegisterContract.Presenter {

    override fun getCode(user_name: String) {
        val mParams = HttpParams()
        mParams.put("user_name", user_name)
        // The type value is always 1 for a code request from this presenter, and the caller cannot
        // change it.
        mParams.put("type", 1)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/PublicApi/smsCode")
                .tag(mContext)
                .params(mParams)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // The view may be detached by the time the reply arrives, so both it and
                        // the response are checked; if info is null the view is not called.
                        if (mRootView != null && response != null) {
                            response.info?.let {
                                mRootView?.getCodeSuceed(it)
                            }
                        }
                    }
                })

    }


    override fun getData(user_name: String, sms_code: String, password: String, cpassword: String, invitation_code: String) {
        val mParams = HttpParams()
        mParams.put("user_name", user_name)
        mParams.put("sms_code", sms_code)
        mParams.put("password", password)
        // Both password fields are sent as given, and this method does not compare them.
        mParams.put("cpassword", cpassword)
        mParams.put("invitation_code", invitation_code)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/PublicApi/register")
                .tag(mContext)
                .params(mParams)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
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
