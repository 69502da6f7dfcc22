/*
 * Loads task lists and task categories through OkGo POST requests, each tagged with mContext and
 * parsed by JsonCallback into a BaseResponse. Each method builds its form parameters, fires one
 * asynchronous request and, on success, forwards only the response's data field to mRootView. A
 * detached view, a null body or null data ends the callback with nothing delivered. getData and
 * getData2 both end in setData, so the view cannot tell which endpoint supplied a list. The calls
 * share no state beyond the inherited mContext and mRootView, so they may run in any order.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context
import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.HomeCategoryBean
import com.prireto.lebai.bean.TaskListBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.AllTaskContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AllTaskPresenter(context: Context): BasePresenter<AllTaskContract.View>(context),AllTaskContract.Presenter {
    /**
     * Fetches a task list filtered only by category and sends no token; p is sent unchanged under
     * the key "p".
     */
    override fun getData2(p: Int, category: String) {
        OkGo.post<BaseResponse<List<TaskListBean>>>("https://task.app.example/index.php/Api/IndexApi/getTagTaskList")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("p",p)
                    put("category",category)
                })
                .execute(object : JsonCallback<BaseResponse<List<TaskListBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<TaskListBean>>?) {
                        if (mRootView == null || success == null)return
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }




    /**
     * Category results go to getClassSucceed rather than setData, so they never replace a task
     * list in the view.
     */
    override fun getClass(type: String) {
        OkGo.post<BaseResponse<List<HomeCategoryBean>>>("https://task.app.example/index.php/Api/IndexApi/getTaskCategoryListInt")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("type",type)
                })
                .execute(object : JsonCallback<BaseResponse<List<HomeCategoryBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<HomeCategoryBean>>?) {
                        if (mRootView == null || success == null)return
                        success?.data?.let {
                            mRootView?.getClassSucceed(it)
                        }
                    }
                })
    }


    /**
     * Unlike getData2, this adds type, sort, user_id and the stored "token" string; every argument
     * is sent as given, with no check for empty strings.
     */
    override fun getData(p: Int, type: String, sort: String,category:String,user_id:String) {
        OkGo.post<BaseResponse<List<TaskListBean>>>("https://task.app.example/index.php/Api/IndexApi/getTaskList")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("p",p)
                    put("type",type)
                    put("sort",sort)
                    put("category",category)
                    put("user_id",user_id)
                    put("token", PreferenceUtils.getString("token"))
                })
                .execute(object : JsonCallback<BaseResponse<List<TaskListBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<TaskListBean>>?) {
                        if (mRootView == null || success == null)return
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }

}
