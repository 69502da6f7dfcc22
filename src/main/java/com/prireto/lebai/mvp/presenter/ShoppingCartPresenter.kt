/*
 * Connects the shopping-cart view to BasePresenter and adds no requests of its own.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.mvp.contract.ShoppingCartContract

class ShoppingCartPresenter(context: Context) : BasePresenter<ShoppingCartContract.View>(context), ShoppingCartContract.Presenter {
}
