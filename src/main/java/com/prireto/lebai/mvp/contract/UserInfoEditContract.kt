/*
 * Three presenter requests return Unit: one saves the nick_name, sex and birthday Strings, one
 * saves head, and one fetches. The View receives String results for the two saves and a UserBean,
 * as MineContract's callback does.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.UserBean

interface UserInfoEditContract {
    interface Presenter : IPresenter<View> {
        fun saveUserData(nick_name: String, sex: String, birthday: String)
        fun saveHead(head: String)
        fun getData()

    }

    interface View : IBaseView {
        fun saveUserDataSucceed(info: String)
        fun saveheadSucceed(info: String)
        fun getUserDataSuceed(beans: UserBean)

    }
}
