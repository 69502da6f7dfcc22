/*
 * Loads one page of push messages for the logged-in user, sending the page number and the stored
 * token, and passes the list to the view. Like the other presenters, it drops the response when
 * the view has detached or the data is null.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.MessageBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.MessageContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MessagePresenter(context: Context) : BasePresenter<MessageContract.View>(context), MessageContract.Presenter {

    override fun getData(p: Int) {
        val httpParams = HttpParams()
        httpParams.put("p", p)
        httpParams.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<List<MessageBean>>>("https://task.example/index.php/Api/UserCenterApi/getPushList")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<List<MessageBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<List<MessageBean>>?) {
                        // The request completes asynchronously, so the view may be null by then;
                        // in that case the page is discarded.
                        if (mRootView == null) return
                        if (response == null) return
                        if (response.data == null) return

                       mRootView?.setData(response.data!!)
                    }
                })
    }
}
