/*
 * Two presenter requests return Unit: getData takes a name and getWeb takes nothing. Both View
 * callbacks receive plain String payloads.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface PartnerContract {
    interface Presenter : IPresenter<View> {
        fun getData(name: String)

        fun getWeb()
    }

    interface View : IBaseView {
        fun setData(lists: String)
        fun getWeb(lists: String)
    }
}
