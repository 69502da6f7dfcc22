/*
 * One parameterless presenter request returning Unit, with a View callback that takes a single
 * InviteFmBean rather than a list.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.InviteFmBean

interface MyReputationContract {
    interface Presenter : IPresenter<View> {
        fun getData()
    }

    interface View : IBaseView {
        fun setData(lists: InviteFmBean)
    }
}
