/*
 * Requests a recharge of the given amount through the chosen payment method. The response is read
 * as raw JSON instead of through BaseResponse, and the data string goes to the view only when
 * status is 1; in every other case the view's progress dialog is closed.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.mvp.contract.RechargeContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import org.json.JSONObject

class RechargePresenter constructor(context: Context) : BasePresenter<RechargeContract.View>(context), RechargeContract.Presenter {
    override fun getData(money: String, payment: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("money", money)
        params.put("payment", payment)
        OkGo.post<String>("https://task.app.example/index.php/Api/UserCenterApi/recharge")
            .tag(mContext)
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (mRootView != null){
                        val reponse = JSONObject(response?.body())
                        // opt returns the raw value, so the check below matches only a numeric 1;
                        // a string "1" is not equal and falls to the else branch.
                        val status = reponse.opt("status")
                        // optString does not throw when data is absent, so a status-1 response
                        // without data still reaches setData.
                        val data = reponse.optString("data")
                        if (status == 1){
                            mRootView?.setData(data)
                        }else{
                            mRootView?.killProgreesDialog()
                        }
                    }
                }

                // Network and parse errors also close the dialog, the same as the non-1 branch.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    if (mRootView!=null){
                        mRootView?.killProgreesDialog()
                    }
                }
            })
    }
}
