/*
 * Pages through a user list returned as FocusBean items and sends a follow action for a single
 * user. getData posts page and token and hands the list to setData; follow posts the target user
 * id, a fixed type 2 and token and hands the info string to the view's follow. The two calls do
 * not trigger each other, so a view that wants a fresh list after follow has to call getData
 * itself.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.FocusBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.FocusContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class FocusPresenter(context: Context) : BasePresenter<FocusContract.View>(context), FocusContract.Presenter {

    /**
     * @param user_id 用户id
     */
    override fun follow(user_id: String) {
        //请求
        var params = HttpParams()
        params.put("user_id", user_id)
        // Type is always 2 for this call.
        params.put("type", 2)
        params.put("token", PreferenceUtils.getString("token"))
        //关注
        OkGo.post<BaseResponse<Void>>("https://tasks.example/index.php/Api/UserCenterApi/follow ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, dialogShow = true) {
                    // This callback is created with dialogShow = true, while getData leaves that
                    // argument at its default.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return
                        }
                        success.info?.let { mRootView?.follow(it) }
                    }
                })


    }

    /**
     * @param p 分页
     */
    override fun getData(p: Int) {
        //请求
        var params = HttpParams()
        params.put("p", p)
        params.put("token", PreferenceUtils.getString("token"))
        //获取数据
        OkGo.post<BaseResponse<List<FocusBean>>>("https://tasks.example/index.php/Api/UserCenterApi/fansList")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<FocusBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<FocusBean>>?) {
                        if (mRootView == null || success == null) {
                            return
                        }
                        // A detached view or a null body or list produces no setData call.
                        success.data?.let { mRootView?.setData(it) }
                    }
                })

    }
}
