/*
 * Groups four token-carrying POST calls: reading the level list, calling receiveMerchant, buying
 * through buyMerchant and loading a UserBean from getUserInfo. Each runs on its own and reports to
 * a separate view callback (getlevel, getVipSuceed, setbuyMerchant or setData), so the view can
 * tell the replies apart. buyMerchant's reply is itself a UserBean, but it is delivered through
 * setbuyMerchant rather than setData. No method waits on another, so the view decides the order.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context
import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.UserBean
import com.prireto.lebai.bean.level
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.BuyShopContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BuyShopPresenter(context: Context): BasePresenter<BuyShopContract.View>(context), BuyShopContract.Presenter{
    override fun getlevel() {
        OkGo.post<BaseResponse<List<level>>>("https://task.app.example/index.php/Api/UserCenterApi/level ")
                .tag(mContext)
                .params(HttpParams().apply {
                    // The token is the only parameter, so every call returns whatever the server
                    // gives for that token.
                    put("token",PreferenceUtils.getString("token"))

                })
                .execute(object :JsonCallback<BaseResponse<List<level>>>(mContext){
                    override fun onSuccess(success: BaseResponse<List<level>>?) {
                        if(mRootView == null || success== null)return
                        success?.data?.let {
                            mRootView?.getlevel(it)
                        }
                    }
                })
    }

    override fun getVip() {
        OkGo.post<BaseResponse<Void>>("https://task.app.example/index.php/Api/UserCenterApi/receiveMerchant")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("token",PreferenceUtils.getString("token"))

                })
                .execute(object :JsonCallback<BaseResponse<Void>>(mContext){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if(mRootView == null || success== null)return
                        // With a Void body the outcome reaches the view only as info text; if info
                        // is null, nothing is delivered.
                        success?.info?.let {
                            mRootView?.getVipSuceed(it)
                        }
                    }
                })
    }

    override fun buyMerchant(id: String) {
        OkGo.post<BaseResponse<UserBean>>("https://task.app.example/index.php/Api/UserCenterApi/buyMerchant ")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("token",PreferenceUtils.getString("token"))
                    // id is sent unchanged beside the token, with no local check for an empty
                    // string.
                    put("id",id)
                })
                .execute(object :JsonCallback<BaseResponse<UserBean>>(mContext,true){
                    override fun onSuccess(success: BaseResponse<UserBean>?) {
                        if(mRootView == null || success== null)return
                        success?.data?.let {
                            mRootView?.setbuyMerchant(it)
                        }
                    }
                })
    }

    override fun getData() {
        OkGo.post<BaseResponse<UserBean>>("https://task.app.example/index.php/Api/UserCenterApi/getUserInfo")
                .tag(mContext)
                .params(HttpParams().apply {
                    put("token",PreferenceUtils.getString("token"))

                })
                .execute(object :JsonCallback<BaseResponse<UserBean>>(mContext,true){
                    override fun onSuccess(success: BaseResponse<UserBean>?) {
                        if(mRootView == null || success== null)return
                        success?.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                })

    }
}
