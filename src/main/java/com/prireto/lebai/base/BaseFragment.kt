/*
 * Gates a subclass's one-time load on two signals that can arrive in either order: the view being
 * created and the fragment becoming visible. Both onViewCreated and setUserVisibleHint call
 * lazyLoadIfReady. It goes ahead only when userVisibleHint and prepared hold and loaded does not,
 * so lazyLoad runs at most once per instance.
 */
package com.prireto.lebai.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prireto.lebai.R
import org.greenrobot.eventbus.EventBus

/**
 * Base of every tab and page: inflates the layout, runs initView, then lazyLoad once the fragment is
 * visible (at once for the main tabs, when its page shows inside a ViewPager).
 */
abstract class BaseFragment : Fragment() {
    var p: Int = 1
    var mCurrentCounter: Int = 0
    open var emptyView2: View? = null
    private var prepared = false
    private var loaded = false

    @get:JvmName("getEmptyViewProp")
    val emptyView: View
        get() = getEmptyView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useEventBus()) EventBus.getDefault().register(this)
        initView()
        // Set only after initView, so lazyLoad never runs before the views it may touch are set
        // up.
        prepared = true
        lazyLoadIfReady()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) lazyLoadIfReady()
    }

    private fun lazyLoadIfReady() {
        if (userVisibleHint && prepared && !loaded) {
            // Flagged before lazyLoad is called and never cleared, so a view recreated for the
            // same instance does not load a second time.
            loaded = true
            lazyLoad()
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()

    open fun useEventBus(): Boolean = false

    open fun getEmptyView(): View = View.inflate(activity, R.layout.empty_layout2, null)

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
