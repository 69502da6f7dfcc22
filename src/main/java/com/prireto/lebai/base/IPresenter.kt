/*
 * Presenter contract: attachView gives it a view, detachView drops it.
 */
package com.prireto.lebai.base

interface IPresenter<in V : IBaseView> {
    fun attachView(mRootView: V)

    fun detachView()
}
