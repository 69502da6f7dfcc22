/*
 * Loads a task list filtered by status 1 and lets the view act on a single task. getData loads the
 * ShowingBean items for the given p into setData. handleTask posts a task id, an action type and a
 * days value, then returns the server's info text through the view's handleTask. Both methods read
 * the stored token on every call. handleTask does not reload the list, so the view must call
 * getData again to show the change.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.ShowingBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.ShowingContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ShowingPresenter(context: Context) : BasePresenter<ShowingContract.View>(context), ShowingContract.Presenter {

    override fun handleTask(task_id: String, type: Int, days: String) {

        val params = HttpParams()
        params.put("task_id", task_id)
        // type is sent as an integer and days as a string, and neither is checked here.
        params.put("type", type)
        params.put("days", days)
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/TaskApi/handleTask ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            response.info?.let {
                                mRootView?.handleTask(it)
                            }
                        }
                    }
                })
    }

    override fun getData(p: Int) {
        val mParams = HttpParams()

        mParams.put("p", p)
        // The status filter is always 1, and this presenter has no way to request another status.
        mParams.put("status", 1)
        mParams.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<List<ShowingBean>>>("https://api.example/index.php/Api/TaskApi/getTaskListMy")
                .tag(mContext)
                .params(mParams)
                .execute(object : JsonCallback<BaseResponse<List<ShowingBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<List<ShowingBean>>?) {
                        if (mRootView != null && response != null) {
                            response.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
