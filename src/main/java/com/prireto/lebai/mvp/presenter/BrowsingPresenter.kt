/*
 * Requests one page of BrowsingBean records with the stored "token" string and forwards the
 * non-null list to the view's setData.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context
import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.BrowsingBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.BrowsingContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BrowsingPresenter(context: Context):BasePresenter<BrowsingContract.View>(context), BrowsingContract.Presenter {
    //获取浏览记录
    override fun getData(p: Int) {
        OkGo.post<BaseResponse<List<BrowsingBean>>>("https://task.app.example/index.php/Api/TaskLogApi/getBrowseList")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("token", PreferenceUtils.getString("token"))
                    // The presenter keeps no paging state, so the caller must track p across calls
                    // and decide whether each list replaces or extends the last.
                    put("p",p)
                })
                .execute(object : JsonCallback<BaseResponse<List<BrowsingBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<BrowsingBean>>?) {
                        if (mRootView == null || success == null)return
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }
}
