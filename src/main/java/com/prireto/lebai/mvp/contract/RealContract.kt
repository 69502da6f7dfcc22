/*
 * One presenter request taking the three idcard Strings, and a View callback that receives a
 * single String result.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface RealContract {
    interface Presenter : IPresenter<View> {
        fun getData(idcard_front: String, idcard_opposite: String, idcard_photo: String)
    }

    interface View : IBaseView {
        fun setData(lists: String)
    }
}
