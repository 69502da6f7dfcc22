/*
 * The Presenter requests BrowsingBean items for an Int p, and the View receives them as a list
 * through setData.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.BrowsingBean

interface BrowsingContract {

    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
    }

    interface View : IBaseView {
        fun setData(lists: List<BrowsingBean>)

    }
}
