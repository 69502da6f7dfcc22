/*
 * Loads application info for the partner page and submits a partner application under a given
 * name. Both methods post the stored token through OkGo, using a JsonCallback built from the
 * context alone. Each reports back to the view from onSuccess once the reply is parsed. The two
 * calls are independent, and neither reads the other's result.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.AudtinBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.PartnerContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class PartnerPresenter(context: Context) : BasePresenter<PartnerContract.View>(context), PartnerContract.Presenter {
    /**
     * Only the content field of the AudtinBean is passed to the view's getWeb, and the rest of the
     * bean is discarded.
     */
    override fun getWeb() {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<AudtinBean>>("https://task.example/index.php/Api/IndexApi/applyInfo").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<AudtinBean>>(mContext) {
            override fun onSuccess(success: BaseResponse<AudtinBean>?) {
                if (mRootView != null && success != null) {
                    success.data?.let {
                        mRootView?.getWeb(it.content)
                    }
                }
            }
        })
    }

    /**
     * The reply carries no data, so the view receives the server's info message through setData.
     */
    override fun getData(name: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("name", name)
        OkGo.post<BaseResponse<Void>>("https://task.example/index.php/Api/UserCenterApi/applyPartner ").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    success.info?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }
}
