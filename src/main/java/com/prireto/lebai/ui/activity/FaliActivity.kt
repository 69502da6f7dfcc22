/*
 * Shows a paged, pull-to-refresh list of FaliBean items, loaded through FaliPresenter. A refresh
 * sets p to 1 and load-more increments it, each followed by getData(p). The presenter's results
 * come back through setData, which replaces the list on page 1 and appends otherwise, then stores
 * the item count in mCurrentCounter for the next load-more check. Tapping a row opens
 * TaskDetailsActivity, and tapping its tv_audit child opens PostRewardActivity for that item's id.
 */
package com.prireto.lebai.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v4.widget.SwipeRefreshLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.lebai.R
import com.prireto.lebai.adapter.FailAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.FaliBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.FaliContract
import com.prireto.lebai.mvp.presenter.FaliPresenter
import kotlinx.android.synthetic.main.activity_fali.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class FaliActivity : BaseActivity() , FaliContract.View{

    private val mPresenter by lazy { FaliPresenter(this) }
    private val adapter by lazy { FailAdapter() }

    init {
        // Attaching during construction means the presenter is ready before initData makes the
        // first getData call; onDestroy undoes this with detachView.
        mPresenter.attachView(this)
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_fali
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "审核失败"
        findViewById<ImageView>(R.id.iv_left).onClick { finish() }

        swipeRefreshLayout
                .setColorSchemeResources(R.color.holo_blue_bright,
                        R.color.holo_green_light,
                        R.color.holo_orange_light,
                        R.color.holo_red_light)

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
    }

    override fun initData() {
        // The data!! cast throws if the item at position i is null.
        adapter.setOnItemClickListener { adapter, view, i ->
            val data = adapter.data.get(i) as FaliBean?
            startActivity<TaskDetailsActivity>("id" to data!!.id)
        }
        adapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.tv_audit -> {
                    // The limits are passed as empty strings with type "0", and only task_id
                    // carries the item's id.
                    val bundle = Bundle()
                    bundle.putString("limit_money", "")
                    bundle.putString("limit_num", "")
                    bundle.putString("limit_step_num", "")
                    bundle.putString("max_step_num", "")
                    bundle.putString("max_check_num", "")
                    bundle.putString("type", "0")
                    val data = adapter.data.get(i) as FaliBean?
                    startActivity<PostRewardActivity>("id" to "","task_type" to "","task_id" to data!!.id,"bundle" to bundle)

                }
            }
        }

        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting p to 1 makes setData replace the list rather than append to it.
                p = 1
                mPresenter.getData(p)
            }
        })
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Fewer items than full pages of 20 means there is nothing more to load
                if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                    adapter.loadMoreEnd()
                    return
                }
                p++
                mPresenter.getData(p)
            }
        }, rv)

        // The spinner is shown before the first request, and setData clears it.
        swipeRefreshLayout.isRefreshing = true
        mPresenter.getData(p)

    }

    override fun setData(lists: List<FaliBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                // The empty view is set only when page 1 comes back empty.
                adapter.emptyView = getEmptyView()
            }
        } else {
            adapter.addData(lists)
        }
        // Counts all rows loaded so far, which feeds the check in onLoadMoreRequested.
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
