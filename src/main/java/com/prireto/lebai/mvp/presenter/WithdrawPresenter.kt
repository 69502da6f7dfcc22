/*
 * Submits one cash withdrawal of the given amount together with the stored token, and passes the
 * server's info message to the view.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.WithdrawContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class WithdrawPresenter(context: Context) : BasePresenter<WithdrawContract.View>(context), WithdrawContract.Presenter {
    /**
     * money is sent as the caller's string with no parsing or range check here. If the reply or
     * its info is null, setData is never called.
     */
    override fun getData(money: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("money", money)

        OkGo.post<BaseResponse<Void>>("https://task.service.example/index.php/Api/UserCenterApi/withdrawCash")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.let {
                        it.info?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }

}
