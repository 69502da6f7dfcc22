/*
 * Fetches one page of help entries and hands the list to the attached view. The request is
 * asynchronous, so the result arrives later through the callback. It is dropped without notice
 * when the view is gone or when the response or its data is missing.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.HelpBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.HelpContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class HelpPresenter(context: Context) : BasePresenter<HelpContract.View>(context), HelpContract.Presenter {

    override fun getData(p: Int) {
        val httpParams = HttpParams()
        httpParams.put("p", p)
        OkGo.post<BaseResponse<List<HelpBean>>>("https://task.example/index.php/Api/IndexApi/getHelpList")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<List<HelpBean>>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<List<HelpBean>>?) {
                        // This is checked first, so a response that arrives after the view has
                        // detached is thrown away instead of delivered.
                        if (mRootView == null) return
                        if (response == null) return
                        if (response.data == null) return

                        mRootView?.setData(response.data!!)
                    }
                })
    }
}
