/*
 * One presenter request taking the id and comment Strings, with a View callback that receives one
 * String result.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface evaluateContract {
    interface Presenter : IPresenter<View> {
        fun getData(id: String, comment: String)
    }

    interface View : IBaseView {
        fun setData(lists: String)
    }
}
