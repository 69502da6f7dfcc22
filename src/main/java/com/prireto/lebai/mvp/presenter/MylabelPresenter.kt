/*
 * Requests the user's tag list with the stored token and passes the parsed list of MylabelBean to
 * the view. Its JsonCallback is built from the context alone, with no second argument.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.MylabelBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.MylabelContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MylabelPresenter(context: Context) : BasePresenter<MylabelContract.View>(context), MylabelContract.Presenter {
    override fun getData() {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<List<MylabelBean>>>("https://task.example/index.php/Api/UserCenterApi/getUserTagList ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<MylabelBean>>>(mContext) {
                    // An empty list in data is still forwarded. Only a null view, response or data
                    // field stops the call to setData.
                    override fun onSuccess(success: BaseResponse<List<MylabelBean>>?) {
                        if (mRootView != null && success != null) {
                            success?.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
