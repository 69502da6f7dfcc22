/*
 * Runs password recovery in two calls: getCode asks the server to send an SMS code for a user
 * name, and getData submits the user name, that code and the new password. Unlike the other
 * presenters here, neither request adds a token. Each forwards only the response's info string to
 * the view, through getCodeSuceed and setData respectively.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.FindPwdContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class FindPwdPresenter(context: Context) : BasePresenter<FindPwdContract.View>(context), FindPwdContract.Presenter {
    override fun getCode(user_name: String) {
        //请求
        var params = HttpParams()
        params.put("user_name", user_name)
        // Type is fixed at 2 for this code request; callers cannot choose another value.
        params.put("type", 2)
        //获取数据
        OkGo.post<BaseResponse<Void>>("https://tasks.example/index.php/Api/PublicApi/smsCode")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return
                        }
                        success.info?.let {
                            // The view learns of success only through the info text; a reply
                            // without info gives no callback.
                            mRootView?.getCodeSuceed(it)
                        }
                    }
                })

    }

    /**
     * Expects sms_code from an earlier getCode call; the three fields are sent without validation,
     * so empty strings reach the server as they are.
     */
    override fun getData(user_name: String, sms_code: String, password: String) {
        //请求
        var params = HttpParams()
        params.put("user_name", user_name)
        params.put("sms_code", sms_code)
        params.put("password", password)
        //找回密码
        OkGo.post<BaseResponse<Void>>("https://tasks.example/index.php/Api/PublicApi/findPwd")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return
                        }
                        // setData gets the server's info message, not a bean.
                        success.info?.let { mRootView?.setData(it) }
                    }
                })


    }
}
