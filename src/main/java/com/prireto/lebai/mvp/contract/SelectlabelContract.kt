/*
 * Pairs a search fetch and a save by name on the presenter with View callbacks taking a List of
 * SelectBean and a String.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.SelectBean

interface SelectlabelContract {
    interface Presenter : IPresenter<View> {
        fun getData(search:String)
        fun save(name:String)
    }

    interface View : IBaseView {
        fun setData(lists: List<SelectBean>)
        fun save(info:String)
    }
}
