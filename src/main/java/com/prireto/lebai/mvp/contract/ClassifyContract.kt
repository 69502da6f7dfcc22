/*
 * The Presenter takes no arguments for its single request, and the View receives one ClassBean
 * rather than a list.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.ClassBean

interface ClassifyContract {

    interface Presenter : IPresenter<View> {
        fun getData()
    }

    interface View : IBaseView {
        fun setData(beans: ClassBean)

    }
}
