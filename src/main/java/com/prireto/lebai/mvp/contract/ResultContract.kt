/*
 * One parameterless presenter request, with a View callback receiving a List of InviteFmBean, the
 * same bean type MyReputationContract uses singly.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.InviteFmBean

interface ResultContract {
    interface Presenter : IPresenter<View> {
        fun getData()
    }

    interface View : IBaseView {
        fun setData(lists: List<InviteFmBean>)
    }
}
