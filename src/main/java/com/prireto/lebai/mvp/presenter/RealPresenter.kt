/*
 * Submits identity-verification photos. Each non-empty file path becomes a multipart file field,
 * and on success the server's info message goes to the view. Empty paths are left out of the
 * request, so any of the three images can be omitted.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.RealContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.io.File

class RealPresenter constructor(context: Context) : BasePresenter<RealContract.View>(context), RealContract.Presenter {
    override fun getData(idcard_front: String, idcard_opposite: String, idcard_photo: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        if (idcard_front.isNotEmpty())
            params.put("idcard_front", File(idcard_front))
        if (idcard_opposite.isNotEmpty())
            params.put("idcard_opposite", File(idcard_opposite))
        if (idcard_photo.isNotEmpty())
            params.put("idcard_photo", File(idcard_photo))
        OkGo.post<BaseResponse<Void>>("https://task.app.example/index.php/Api/UserCenterApi/certification ")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                // Success needs only a non-null response, since data is typed Void and never read;
                // if info is null, the view is not called.
                override fun onSuccess(t: BaseResponse<Void>?) {
                    if (mRootView != null && t != null) {
                        t.info?.let { mRootView?.setData(it) }
                    }
                }
            })
    }
}
