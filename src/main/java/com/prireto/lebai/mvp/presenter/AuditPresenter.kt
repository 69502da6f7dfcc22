/*
 * Drives an audit screen with three POST calls: uploading a photo file, submitting a decision on a
 * task log, and fetching an AuditBean for a task. Every request carries the stored "token" string
 * and passes true as JsonCallback's second argument. Results that arrive while a view is attached
 * go to the matching view method. getData alone also reports failure, by calling the no-argument
 * setData.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context
import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.AuditBean
import com.prireto.lebai.bean.SelectBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.AuditContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import java.io.File

class AuditPresenter(context: Context):BasePresenter<AuditContract.View>(context), AuditContract.Presenter {

    override fun addPhoto(path:String){
        OkGo.post<BaseResponse<SelectBean>>("https://task.app.example/index.php/Api/UserCenterApi/updateImg")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("token",PreferenceUtils.getString("token"))
                    // An empty path skips the file part, so the request still goes out with only
                    // token and type; a non-empty path is wrapped in a File, which OkGo sends as a
                    // multipart upload.
                    if(path.length>0)
                        put("photo",File(path))

                    put("type",3)
                })
                .execute(object :JsonCallback<BaseResponse<SelectBean>>(mContext,true){
                    override fun onSuccess(success: BaseResponse<SelectBean>?) {
                        if(mRootView == null || success== null)return
                        success?.data?.let {
                            mRootView?.addPhoto(it)
                        }
                    }
                })
    }


    override fun handleTaskLog(id:String,type:String,desc:String,img:String) {
        OkGo.post<BaseResponse<Void>>("https://task.app.example/index.php/Api/TaskLogApi/handleTaskLog")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("token",PreferenceUtils.getString("token"))
                    put("tasklog_id",id)
                    put("type",type)
                    put("desc",desc)
                    put("img",img)
                })
                .execute(object :JsonCallback<BaseResponse<Void>>(mContext,true){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if(mRootView == null || success== null)return
                        // The body type is Void, so no data is read; the server's info message is
                        // the only thing that reaches the view, and a null info delivers nothing.
                        success?.info?.let {
                            mRootView?.handleTaskLog(it)
                        }
                    }
                })
    }



    override fun getData(id:String,p: Int) {
        OkGo.post<BaseResponse<AuditBean>>("https://task.app.example/index.php/Api/TaskApi/authTaskLog")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("token",PreferenceUtils.getString("token"))
                    put("p",p)
                    put("task_id",id)
                })
                .execute(object :JsonCallback<BaseResponse<AuditBean>>(mContext,true){
                    override fun onSuccess(success: BaseResponse<AuditBean>?) {
                        if(mRootView == null || success== null)return
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }

                    // Calling super first keeps JsonCallback's own error handling. The no-argument
                    // setData then tells the view that the fetch failed and no AuditBean arrived.
                    override fun onError(response: Response<BaseResponse<AuditBean>>?) {
                        super.onError(response)
                        mRootView?.let {
                            mRootView?.setData()
                        }

                    }
                })
    }
}
