/*
 * Loads one page of team members for a given relation type and sends a request carrying a user id
 * and an identity type. getData posts page, token and type and forwards the MemberBean list to
 * setData; addShop posts user id, token and type and, on any non-null response, calls the view's
 * adaShop with no argument. Both type values are strings passed through unchanged.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.MemberBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.GroupMemberContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class GroupMemberPresenter (context: Context) : BasePresenter<GroupMemberContract.View>(context), GroupMemberContract.Presenter {
    /**
     * @param type 关系
     * @param p 分页
     */
    override fun getData(p: Int, type: String) {
        //请求
        var params = HttpParams()
        params.put("p", p)
        params.put("token", PreferenceUtils.getString("token"))
        // Type here is the relation filter chosen by the caller, sent as given.
        params.put("type", type)
        //获取数据
        OkGo.post<BaseResponse<List<MemberBean>>>("https://tasks.example/index.php/Api/UserCenterApi/myTeam")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<MemberBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<MemberBean>>?) {
                        if (mRootView == null || success == null) {
                            return
                        }
                        // A null data list means no setData call for that page.
                        success.data?.let { mRootView?.setData(it) }
                    }
                })

    }

    /**
     * @param user_id 用户id
     * @param type 身份
     */
    override fun addShop(user_id: String, type: String) {
        //请求
        var params = HttpParams()
        params.put("user_id", user_id)
        params.put("token", PreferenceUtils.getString("token"))
        params.put("type", type)
        //获取数据
        OkGo.post<BaseResponse<Void>>("https://tasks.example/index.php/Api/UserCenterApi/toMerchant")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    // Unlike the other callbacks, this one reads neither info nor data: any
                    // non-null body triggers adaShop, so the view gets no server message from it.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return
                        }
                            mRootView?.adaShop()

                    }
                })

    }
}
