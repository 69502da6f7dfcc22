/*
 * Fetches one page of the user's tasks with status 2, parsed as FaliBean items, and passes the
 * list to the view's setData. It uses the same endpoint and parameter set as
 * ElsePresenter.getData, differing only in the status value and the bean type the JSON is read
 * into.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.FaliBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.FaliContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class FaliPresenter(context: Context) : BasePresenter<FaliContract.View>(context), FaliContract.Presenter {
    /**
     * @param p 分页
     */
    override fun getData(p: Int) {
        //请求
        var params = HttpParams()
        params.put("p", p)
        // Status 2 picks which task list the server returns; changing it changes what this screen
        // lists.
        params.put("status", 2)
        params.put("token", PreferenceUtils.getString("token"))
        //获取数据
        OkGo.post<BaseResponse<List<FaliBean>>>("https://tasks.example/index.php/Api/TaskApi/getTaskListMy")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<FaliBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<FaliBean>>?) {
                        // Results are dropped when the view is detached, the body is null or data
                        // is null.
                        if (mRootView == null || success == null) {
                            return
                        }
                        success.data?.let { mRootView?.setData(it) }
                    }
                })


    }
}
