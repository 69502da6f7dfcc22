/*
 * Fetches the user's task categories and the details of one chosen category, passing each parsed
 * result to the view. Both requests carry the token from PreferenceUtils and are tagged with
 * mContext, so OkGo can cancel them by that tag. Both use a JsonCallback constructed with true.
 * Replies are handled later in onSuccess, which checks the view and the response before
 * forwarding.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.CategoryInfoBean
import com.prireto.lebai.bean.PostBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.PostContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class PostPresenter(context: Context) : BasePresenter<PostContract.View>(context), PostContract.Presenter {


    /**
     * category_id is sent as the string it was given, and the CategoryInfoBean in data goes to the
     * view's getTaskCategoryInfo.
     */
    override fun getTaskCategoryInfo(category_id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("category_id", category_id)
        OkGo.post<BaseResponse<CategoryInfoBean>>("https://task.example/index.php/Api/TaskApi/getTaskCategoryInfo")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<CategoryInfoBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<CategoryInfoBean>?) {
                        if (mRootView != null && success != null) {
                            success?.data?.let {
                                mRootView?.getTaskCategoryInfo(it)
                            }
                        }
                    }
                })
    }

    /**
     * Sends only the token. The returned PostBean goes to setData, and a reply without data leaves
     * the view unchanged.
     */
    override fun getData() {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<PostBean>>("https://task.example/index.php/Api/TaskApi/getTaskCategoryListMy")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<PostBean>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<PostBean>?) {
                        if (mRootView != null && success != null) {
                            success?.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
