/*
 * Runs a task search filtered by tag and search text, sends the stored token, and passes the
 * returned TaskListBean list to the view. Each call is its own request, and nothing here cancels
 * or orders earlier ones, so an older reply can reach setData after a newer one.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.TaskListBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.SeachContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SeachPresenter(context: Context) : BasePresenter<SeachContract.View>(context), SeachContract.Presenter {

    override fun getData(p: Int, tag_id: String, search: String) {
        val mParams = HttpParams()
        // p, tag_id and search are forwarded unchanged, and empty strings are sent as empty values
        // rather than left out.
        mParams.put("p", p)
        mParams.put("tag_id", tag_id)
        mParams.put("search", search)
        mParams.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<List<TaskListBean>>>("https://api.example/index.php/Api/IndexApi/searchTaskList ")
                .tag(mContext)
                .params(mParams)
                .execute(object : JsonCallback<BaseResponse<List<TaskListBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<List<TaskListBean>>?) {
                        if (mRootView != null && response != null) {
                            response.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
