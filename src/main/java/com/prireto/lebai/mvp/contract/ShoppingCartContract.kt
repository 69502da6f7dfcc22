/*
 * Declares empty Presenter and View interfaces that add nothing beyond IPresenter and IBaseView.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter

interface ShoppingCartContract {
    interface Presenter : IPresenter<View> {

    }

    interface View : IBaseView {
    }
}
