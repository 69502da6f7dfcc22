/*
 * Both Presenter and View are empty, so they add nothing to IPresenter and IBaseView.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface MainContract {

    interface Presenter : IPresenter<View> {
    }

    interface View : IBaseView {
    }
}
