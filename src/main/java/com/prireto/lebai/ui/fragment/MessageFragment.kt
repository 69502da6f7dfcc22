/*
 * Shows the message list in pages, with pull-to-refresh and load-more, using the same paging
 * scheme as the task list but with no user id or item clicks. initView requests the first page
 * only when the stored "is_loging" flag is true. Refresh and load-more only work after lazyLoad
 * has set their listeners. setData replaces or appends by page and records the item count that
 * decides when loading ends.
 */
package com.prireto.lebai.ui.fragment

import android.support.v7.widget.LinearLayoutManager

import com.prireto.lebai.R
import com.prireto.lebai.adapter.MessageAdapter
import com.prireto.lebai.base.BaseFragment
import com.prireto.lebai.bean.MessageBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.MessageContract
import com.prireto.lebai.mvp.presenter.MessagePresenter
import com.prireto.lebai.util.PreferenceUtils

import kotlinx.android.synthetic.main.fragment_message.*

class MessageFragment : BaseFragment(), MessageContract.View {

    override fun initView() {
        mPresenter.attachView(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
            R.color.holo_orange_light, R.color.holo_red_light)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter

        // When the flag is false, nothing is requested and the list stays empty until the user
        // pulls to refresh.
        if (PreferenceUtils.getBoolean("is_loging",false)){
            mPresenter.getData(p)
        }
    }

    override fun lazyLoad() {
        swipeRefreshLayout.setOnRefreshListener {
            // Resetting p to 1 makes setData replace the list rather than append to it.
            p = 1
           mPresenter.getData(p)
        }
        adapter.setOnLoadMoreListener({
            // fewer items than full pages of 20 means there is nothing more to load
            if (mCurrentCounter < (p * UriConstant.COUNT_SIZE)) {
                adapter.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(p)
            }
        }, rv)
    }

    private val mPresenter: MessagePresenter by lazy { MessagePresenter(activity!!) }

    private val adapter: MessageAdapter by lazy { MessageAdapter() }

    var lists: List<MessageBean> = ArrayList()

    override fun setData(lists: List<MessageBean>) {
        swipeRefreshLayout.isRefreshing = false
        // This releases the load-more footer so the next scroll to the end can fire again.
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(lists)
        }
        // The stored size feeds the check in the load-more listener.
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId() = R.layout.fragment_message
}
