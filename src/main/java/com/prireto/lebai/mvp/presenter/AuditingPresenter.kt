/*
 * Fetches one page of AudtinBean entries from getTaskListMy with status fixed at 0. The list goes
 * to the view's setData only when both the view and the response body are present.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context
import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.AudtinBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.AuditingContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AuditingPresenter(context:Context):BasePresenter<AuditingContract.View>(context), AuditingContract.Presenter {

    override fun getData(p: Int) {
        OkGo.post<BaseResponse<List<AudtinBean>>>("https://task.app.example/index.php/Api/TaskApi/getTaskListMy")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("p",p)
                    // Status is not a parameter, so every call from this presenter asks for status
                    // 0; other statuses would need a different request.
                    put("status",0)
                    put("token",PreferenceUtils.getString("token"))
                })
                .execute(object :JsonCallback<BaseResponse<List<AudtinBean>>>(mContext){
                    override fun onSuccess(success: BaseResponse<List<AudtinBean>>?) {
                        if(mRootView == null || success== null)return
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })
    }

}
