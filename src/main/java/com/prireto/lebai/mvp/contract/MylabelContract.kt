/*
 * One parameterless presenter request, with a View callback receiving a List of MylabelBean; the
 * list type allows an empty result.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.MylabelBean

interface MylabelContract {
    interface Presenter : IPresenter<View> {
        fun getData()
    }

    interface View : IBaseView {
        fun setData(lists: List<MylabelBean>)
    }
}
