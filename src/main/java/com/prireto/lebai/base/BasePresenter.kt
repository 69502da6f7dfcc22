package com.prireto.lebai.base

import android.content.Context

/**
 * Only stores the context: presenters are built in the views' init blocks, before onCreate.
 */
open class BasePresenter<T : IBaseView>(context: Context) : IPresenter<T> {
    val mContext: Context = context

    var mRootView: T? = null
        private set

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
    }
}
