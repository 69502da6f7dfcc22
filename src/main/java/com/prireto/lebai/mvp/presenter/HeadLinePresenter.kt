/*
 * Backs a bidding screen with three independent requests: getMony reads account data as a UserBean
 * for the view's getMoney, bidPrice submits a bid amount for a task, and getData loads the bid
 * ranking for that task as a HeadLineBean. Each sends the stored token and drops its result when
 * the view is detached or the needed field is null. Only getData also reports failure, calling
 * getDataError after the base onError has run.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.HeadLineBean
import com.prireto.lebai.bean.UserBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.HeadLineContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class HeadLinePresenter (context: Context) : BasePresenter<HeadLineContract.View>(context), HeadLineContract.Presenter {
    override fun getMony() {
        //请求
        var params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        //获取数据
        OkGo.post<BaseResponse<UserBean>>("https://tasks.example/index.php/Api/UserCenterApi/myMoney ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<UserBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<UserBean>?) {
                        if (mRootView == null || success == null) {
                            return
                        }
                        // Only non-null data reaches getMoney; there is no error callback, so a
                        // failed request leaves the view without any call.
                        success.data?.let {
                            mRootView?.getMoney(it)
                        }
                    }
                })
    }
    /**
     * @param task_id   任务id
     * @param money 出价金额
     */
    override fun bidPrice(task_id: String, money: String) {
        // Money is sent as the caller's string, unparsed, so any formatting or range check has to
        // happen before this call.
        var params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("task_id", task_id)
        params.put("money", money)
        //出价
        OkGo.post<BaseResponse<Void>>("https://tasks.example/index.php/Api/TaskApi/bidPrice")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return
                        }
                        // The view's bidPrice gets only the info message; a reply without info
                        // gives no callback.
                        success.info?.let { mRootView?.bidPrice(it) }
                    }
                })
    }

    override fun getData(task_id: String) {
        var params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        // The ranking request takes only token and task id; it is the one call in this class with
        // an onError override.
        params.put("task_id", task_id)
        //获取数据
        OkGo.post<BaseResponse<HeadLineBean>>("https://tasks.example/index.php/Api/TaskApi/bidRankList")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<HeadLineBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<HeadLineBean>?) {
                        // A successful reply with a null body or null data sends neither setData
                        // nor getDataError, so the view gets no signal in that case.
                        if (mRootView == null || success == null) {
                            return
                        }
                        success.data?.let {
                            mRootView?.setData(it)
                        }
                    }

                    // super.onError runs first so whatever JsonCallback does on error still
                    // happens; the view is told only if it is still attached, and the response
                    // itself is not checked before that.
                    override fun onError(response: Response<BaseResponse<HeadLineBean>>?) {
                        super.onError(response)
                        if (mRootView == null) {
                            return
                        }
                        mRootView?.getDataError()
                    }
                })
    }


}
