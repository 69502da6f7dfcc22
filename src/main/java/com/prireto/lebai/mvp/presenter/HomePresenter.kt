/*
 * Loads the three lists the home screen shows: bid-ranked tasks, tasks for the current user and
 * task categories. Each method posts its own request on its own, so the methods can be called in
 * any order and the results can come back in any order. Each result goes to a separate view
 * callback. Only the task list sends the login token, which LoginPresenter saves under "token".
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.HomeCategoryBean
import com.prireto.lebai.bean.TaskListBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.HomeContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class HomePresenter(context: Context) : BasePresenter<HomeContract.View>(context), HomeContract.Presenter {

    override fun getBidRankTaskList() {
        val httpParams = HttpParams()
        // The parameter set is empty, so this request carries no user or page information.
        OkGo.post<BaseResponse<List<TaskListBean>>>("https://task.example/index.php/Api/IndexApi/getBidRankTaskList")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<List<TaskListBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<List<TaskListBean>>?) {
                        if (mRootView == null) return
                        if (response == null) return
                        if (response.data == null) return

                        mRootView?.getBidRankTaskListSucceed(response.data!!)
                    }
                })
    }

    override fun getTaskList() {
        val httpParams = HttpParams()
        // Reads the token that LoginPresenter stores after a successful login.
        httpParams.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<List<TaskListBean>>>("https://task.example/index.php/Api/IndexApi/getTaskList")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<List<TaskListBean>>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<List<TaskListBean>>?) {
                        // Each callback stops at the first missing piece: a detached view, a null
                        // response or null data. The view is therefore called only with a non-null
                        // list, and the !! below is reached only after data was checked.
                        if (mRootView == null) return
                        if (response == null) return
                        if (response.data == null) return

                        mRootView?.getTaskListSucceed(response.data!!)
                    }
                })
    }

    override fun getTaskCategoryList() {
        val httpParams = HttpParams()
        OkGo.post<BaseResponse<List<HomeCategoryBean>>>("https://task.example/index.php/Api/IndexApi/getTaskCategoryList")
                .tag(mContext).params(httpParams)
                .execute(object : JsonCallback<BaseResponse<List<HomeCategoryBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<List<HomeCategoryBean>>?) {
                        if (mRootView == null) return
                        if (response == null) return
                        if (response.data == null) return

                        mRootView?.getCategoryListSucceed(response.data!!)
                    }
                })
    }
}
