/*
 * A presenter fetch taking an Int p, and a View callback receiving a List of RecommendBean, which
 * may be empty.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.RecommendBean

interface RecommendContract {
    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
    }

    interface View : IBaseView {
        fun setData(lists: List<RecommendBean>)
    }
}
