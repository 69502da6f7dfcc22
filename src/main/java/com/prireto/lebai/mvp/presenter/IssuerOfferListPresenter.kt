/*
 * Loads one page of tasks for a given user. It uses the same task-list request as HomePresenter,
 * but sends user_id and a page number and leaves out the login token. The list reaches the view
 * only when the view is attached and the response carries data.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.TaskListBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.IssuerOfferListContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class IssuerOfferListPresenter(context: Context) : BasePresenter<IssuerOfferListContract.View>(context),IssuerOfferListContract.Presenter {
    override fun getData(p: Int, user_id: String) {
        val httpParams = HttpParams()
        httpParams.put("user_id",user_id)
        // The page number is sent as "p", the same parameter HelpPresenter and MessagePresenter
        // use.
        httpParams.put("p",p)
        OkGo.post<BaseResponse<List<TaskListBean>>>("https://task.example/index.php/Api/IndexApi/getTaskList")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<List<TaskListBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<List<TaskListBean>>?) {
                        if (mRootView == null) return
                        if (response == null) return
                        if (response.data == null) return

                        mRootView?.setData(response.data!!)
                    }
                })
    }
}
