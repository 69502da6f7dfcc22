/*
 * Sends type, account and name to the bindingAccount endpoint along with the stored "token"
 * string, then passes the server's info text to the view's setData.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context
import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.BindAccountContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BindAccountPresenter(context: Context):BasePresenter<BindAccountContract.View>(context), BindAccountContract.Presenter {
    override fun getData(type: String, account: String, name: String) {
        OkGo.post<BaseResponse<Void>>("https://task.app.example/index.php/Api/UserCenterApi/bindingAccount")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("token",PreferenceUtils.getString("token"))
                    put("type",type)
                    put("account",account)
                    put("name",name)
                })
                .execute(object :JsonCallback<BaseResponse<Void>>(mContext,true){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if(mRootView == null || success== null)return
                        // The body type is Void, so data is never read; a reply whose info is null
                        // reaches no view method and the view gets no message.
                        success?.info?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }

}
