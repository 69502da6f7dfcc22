/*
 * One parameterless presenter request and a View callback taking a List of InviteFmBean, the same
 * shape as ResultContract.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.InviteFmBean

interface SettingContract {
    interface Presenter : IPresenter<View> {
        fun getData()
    }

    interface View : IBaseView {
        fun setData(lists: List<InviteFmBean>)
    }
}
