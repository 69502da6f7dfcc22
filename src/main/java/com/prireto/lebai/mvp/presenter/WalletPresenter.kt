/*
 * Fetches the user's balance and pages of account log entries, both parsed into WalletBean, and
 * passes them to the view. Each POST carries the stored token. getMoney delivers a single bean,
 * while getData delivers a list for page p.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.WalletBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.WalletContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class WalletPresenter(context: Context) : BasePresenter<WalletContract.View>(context), WalletContract.Presenter {

    /**
     * A null response or null data ends the call without notifying the view.
     */
    override fun getMoney() {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))

        OkGo.post<BaseResponse<WalletBean>>("https://task.service.example/index.php/Api/UserCenterApi/myMoney ")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<WalletBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<WalletBean>?) {
                    success?.let {
                        it.data?.let {
                            mRootView?.getMoneySucceed(it)
                        }
                    }
                }
            })
    }

    /**
     * p is sent as given, so the caller decides the page numbering. Each page's list goes to
     * setData on its own, with no merging here.
     */
    override fun getData(p: Int) {
        val params = HttpParams()
        params.put("p", p)
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<List<WalletBean>>>("https://task.service.example/index.php/Api/UserCenterApi/getAccountLog")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<WalletBean>>>(mContext) {
                override fun onSuccess(success: BaseResponse<List<WalletBean>>?) {
                    success?.let {
                        it.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }

}
