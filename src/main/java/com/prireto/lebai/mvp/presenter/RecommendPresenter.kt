/*
 * Fetches the recommended-task list for the stored token and the caller's p value, and passes the
 * decoded list to the view through setData.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.RecommendBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.RecommendContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class RecommendPresenter constructor(context: Context) : BasePresenter<RecommendContract.View>(context), RecommendContract.Presenter {
    override fun getData(p: Int) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        // p is posted as given, with no range check here.
        params.put("p", p)
        OkGo.post<BaseResponse<MutableList<RecommendBean>>>("https://task.app.example/index.php/Api/UserCenterApi/getRecommendTaskList")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MutableList<RecommendBean>>>(mContext) {
                // An empty list still reaches setData; only a null response or null data is
                // dropped.
                override fun onSuccess(t: BaseResponse<MutableList<RecommendBean>>?) {
                    if (mRootView != null && t != null && t.data != null) {
                        mRootView?.setData(t.data!!)
                    }
                }
            })

    }
}
