package com.prireto.lebai.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.prireto.lebai.R
import com.pririren.lightlanguage.util.CleanLeakUtils
import org.greenrobot.eventbus.EventBus

/**
 * Base of every screen: sets the layout, then initView, initData and start, in that order.
 */
abstract class BaseActivity : AppCompatActivity() {
    /** Page number of the list being loaded. */
    var p: Int = 1
    /** Rows loaded so far; compared with p * 20 to tell whether more pages exist. */
    var mCurrentCounter: Int = 0
    var progressDialog: ProgressDialog? = null

    @get:JvmName("getEmptyViewProp")
    val emptyView: View
        get() = getEmptyView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        progressDialog = ProgressDialog(this).apply { setMessage("加载中...") }
        if (useEventBus()) EventBus.getDefault().register(this)
        initView()
        initData()
        start()
    }

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun start()

    open fun useEventBus(): Boolean = false

    open fun getEmptyView(): View = View.inflate(this, R.layout.empty_layout2, null)

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        progressDialog?.dismiss()
        CleanLeakUtils.fixInputMethodManagerLeak(this)
        super.onDestroy()
    }
}
