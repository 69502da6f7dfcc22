/*
 * Loads one page of ExportDataBean records for a given task and type and hands them to the view.
 * getData sends token, page, type and task id in one POST and forwards a non-null data list to
 * setData. No paging state is held here, so the caller tracks p itself.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.ExportDataBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.ExportDataContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ExportDataPresenter(context: Context) : BasePresenter<ExportDataContract.View>(context), ExportDataContract.Presenter {
    /**
     * @param task_id 任务id
     * @param type 审核类型
     * @param p 分页
     */
    override fun getData(task_id: String, type: String, p: Int) {
        //请求
        var params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("p", p)
        params.put("type", type)
        // All four values go out as given; type stays a String here, unlike the Int type that
        // ElsePresenter.handleTask sends.
        params.put("task_id", task_id)
        //获取数据
        OkGo.post<BaseResponse<List<ExportDataBean>>>("https://tasks.example/index.php/Api/TaskApi/exportTsakList")
                .tag(mContext)
                .params(params)
                .execute(
                        object : JsonCallback<BaseResponse<List<ExportDataBean>>>(mContext) {
                            override fun onSuccess(success: BaseResponse<List<ExportDataBean>>?) {
                                if (mRootView == null || success == null) {
                                    return
                                }
                                // A detached view, null body or null data list ends the callback
                                // without telling the view anything.
                                success.data?.let { mRootView?.setData(it) }
                            }
                        })


    }
}
