/*
 * Fetches the user's ClassBean record and hands it to the attached view. getData builds a POST
 * with only the stored token, runs it through OkGo tagged with the context, and passes any
 * non-null data to setData; nothing is kept between calls.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.ClassBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.ClassifyContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ClassifyPresenter(context: Context) : BasePresenter<ClassifyContract.View>(context), ClassifyContract.Presenter {

    override fun getData() {
        //请求
        var params = HttpParams()
        // The token is read from PreferenceUtils under the key "token" and sent as returned, with
        // no check here.
        params.put("token", PreferenceUtils.getString("token"))
        //获取数据
        OkGo.post<BaseResponse<ClassBean>>("https://tasks.example/index.php/Api/UserCenterApi/myInvite")
            .tag(mContext)
                .params(params)
            .execute(object : JsonCallback<BaseResponse<ClassBean>>(mContext) {
                override fun onSuccess(success: BaseResponse<ClassBean>?) {
                    // A detached view or null body ends the callback, and a null data field is
                    // skipped as well, so setData only ever gets a non-null ClassBean.
                    if (mRootView == null || success == null) {
                        return
                    }
                    success.data?.let {
                        mRootView?.setData(it)
                    }
                }
            })


    }
}
