/*
 * Pages through the user's tasks of status 4 and submits a handling action on a single task.
 * getData posts page, fixed status and token and forwards the ElseBean list to setData; handleTask
 * posts task id, an integer type and token and forwards the server's info text to the view's
 * handleTask. Both read the token the same way and both drop results when the view is detached or
 * the needed field is null.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.ElseBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.ElseContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ElsePresenter(context: Context) : BasePresenter<ElseContract.View>(context), ElseContract.Presenter {
    /**
     * The response type is Void, so only the info string can reach the view; a reply without info
     * gives no callback. This callback is built with dialogShow = true, while getData leaves that
     * argument at its default.
     */
    override fun handleTask(task_id: String, type: Int) {
        //请求
        var params = HttpParams()
        params.put("task_id", task_id)
        params.put("type", type)
        params.put("token", PreferenceUtils.getString("token"))
        //提交数据
        OkGo.post<BaseResponse<Void>>("https://tasks.example/index.php/Api/TaskApi/handleTask ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, dialogShow = true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return
                        }
                        success.info?.let {
                            mRootView?.handleTask(it)
                        }
                    }
                })


    }

    /**
     * @param p 分页
     */
    override fun getData(p: Int) {
        //请求
        var params = HttpParams()
        params.put("p", p)
        // Status is fixed at 4 here, while FaliPresenter asks the same endpoint for status 2; the
        // page number p goes out unchecked.
        params.put("status", 4)
        params.put("token", PreferenceUtils.getString("token"))
        //获取数据
        OkGo.post<BaseResponse<List<ElseBean>>>("https://tasks.example/index.php/Api/TaskApi/getTaskListMy")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<ElseBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<ElseBean>>?) {
                        if (mRootView == null || success == null) {
                            return
                        }
                        // A null data list produces no setData call for that page.
                        success.data?.let { mRootView?.setData(it) }
                    }
                })


    }
}
