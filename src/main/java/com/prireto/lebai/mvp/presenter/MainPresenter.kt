/*
 * Binds MainContract's view to the base presenter and adds no requests of its own.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.mvp.contract.MainContract

class MainPresenter (context: Context) : BasePresenter<MainContract.View>(context),MainContract.Presenter{
}
