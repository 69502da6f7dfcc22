/*
 * Reads and edits the signed-in user's profile: one POST fetches the user data, one uploads a new
 * head picture and one saves nickname, sex and birthday. Each request sends the stored token. Each
 * result reaches the view only through its callback: the info message after a save and the
 * UserBean after a load.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.UserBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.UserInfoEditContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.io.File

class UserInfoEditPresenter(context: Context) : BasePresenter<UserInfoEditContract.View>(context), UserInfoEditContract.Presenter {

    /**
     * The file at head is always attached as head_pic, unlike addPhoto in TaskDetailsPresenter,
     * which skips the file when the path is empty. The view receives only the server's info text.
     */
    override fun saveHead(head: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("type", "")
        params.put("head_pic", File(head))

        OkGo.post<BaseResponse<Void>>("https://task.service.example/index.php/Api/UserCenterApi/editImg")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.let {
                        it.info?.let {
                            mRootView?.saveheadSucceed(it)
                        }
                    }
                }
            })
    }

    /**
     * All three fields are sent exactly as given, with no checks here. A null info in the reply
     * means the view is never told the save finished.
     */
    override fun saveUserData(nick_name: String, sex: String, birthday: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("nick_name", nick_name)
        params.put("sex", sex)
        params.put("birthday", birthday)

        OkGo.post<BaseResponse<Void>>("https://task.service.example/index.php/Api/UserCenterApi/editUserInfo")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<Void>?) {
                    success?.let {
                        it.info?.let {
                            mRootView?.saveUserDataSucceed(it)
                        }
                    }
                }
            })
    }

    /**
     * The token alone identifies the user; the UserBean from data goes to getUserDataSuceed.
     */
    override fun getData() {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))

        OkGo.post<BaseResponse<UserBean>>("https://task.service.example/index.php/Api/UserCenterApi/getUserInfo")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<UserBean>>(mContext, true) {
                override fun onSuccess(success: BaseResponse<UserBean>?) {
                    success?.let {
                        it.data?.let {
                            mRootView?.getUserDataSuceed(it)
                        }
                    }
                }
            })
    }
}
