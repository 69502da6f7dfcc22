/*
 * Fetches the signed-in user's group data and user profile, and posts a forbidden request of a
 * given type, handing each result to the attached view. Every method builds form parameters that
 * start with the token stored in PreferenceUtils and posts them through OkGo, tagged with
 * mContext. A JsonCallback parses each reply into a BaseResponse. Results arrive later in
 * onSuccess, after the view may be gone, so each callback checks mRootView and the response for
 * null before forwarding. The methods share only the context and the view, so they can be called
 * in any order.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.GroupBean
import com.prireto.lebai.bean.UserBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.MyGroupContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyGroupPresenter(context: Context) : BasePresenter<MyGroupContract.View>(context), MyGroupContract.Presenter {
    /**
     * Sends the caller's type string. Only the response's info field reaches the view, through
     * forBidden, and nothing is passed on when info is null.
     */
    override fun forbidden(type: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("type", type)
        OkGo.post<BaseResponse<Void>>("https://task.example/index.php/Api/UserCenterApi/forbidden").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (mRootView != null && success != null) {
                    success.info?.let {
                        mRootView?.forBidden(it)
                    }
                }

            }
        })
    }

    /**
     * Forwards the parsed UserBean from data to getUserData on the view, and drops a reply with
     * null data without notice.
     */
    override fun getUserData() {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<UserBean>>("https://task.example/index.php/Api/UserCenterApi/getUserInfo").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<UserBean>>(mContext, true) {
            override fun onSuccess(success: BaseResponse<UserBean>?) {
                if (mRootView != null && success != null) {
                    success.data?.let {
                        mRootView?.getUserData(it)
                    }
                }
            }
        })
    }

    override fun getData() {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<GroupBean>>("https://task.example/index.php/Api/UserCenterApi/partner").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<GroupBean>>(mContext, true) {
            override fun onSuccess(success: BaseResponse<GroupBean>?) {
                if (mRootView != null && success != null) {
                    success.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }
}
