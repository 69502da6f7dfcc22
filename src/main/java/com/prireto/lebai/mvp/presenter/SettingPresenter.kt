/*
 * Fetches a list of InviteFmBean items for the settings screen with no parameters and no token,
 * and gives the list to the view's setData.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.InviteFmBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.SettingContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SettingPresenter(context: Context) : BasePresenter<SettingContract.View>(context), SettingContract.Presenter {

    override fun getData() {
        val mParams = HttpParams()
        OkGo.post<BaseResponse<List<InviteFmBean>>>("https://api.example/")
                .tag(mContext)
                .params(mParams)
                .execute(object : JsonCallback<BaseResponse<List<InviteFmBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<List<InviteFmBean>>?) {
                        // A detached view, a missing response or a missing data list drops the
                        // reply without notice, because no failure callback is overridden here.
                        if (mRootView != null && response != null) {
                            response.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
