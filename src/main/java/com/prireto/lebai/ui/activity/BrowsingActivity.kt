/*
 * Shows browsing history in a RecyclerView through BrowsingAdapter, with data fetched by
 * BrowsingPresenter. initView starts the refresh spinner and asks for the first batch, and
 * initData wires item clicks, pull-to-refresh and load-more. Results come back through setData,
 * which replaces or appends the adapter's data depending on p and stores the shown count in
 * mCurrentCounter. The load-more listener compares that count with p times COUNT_SIZE to decide
 * whether to fetch again. The presenter is attached at construction and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.support.v7.widget.LinearLayoutManager
import com.prireto.lebai.R
import com.prireto.lebai.adapter.BrowsingAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.BrowsingBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.BrowsingContract
import com.prireto.lebai.mvp.presenter.BrowsingPresenter
import kotlinx.android.synthetic.main.activity_browsing.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class BrowsingActivity :BaseActivity(),BrowsingContract.View {
    var lists: MutableList<BrowsingBean> = mutableListOf()
    private val mPresenter: BrowsingPresenter by lazy {
        BrowsingPresenter(this)
    }
    private val adapter: BrowsingAdapter by lazy {
        BrowsingAdapter()
    }

    /**
     * Runs during construction, before initView calls getData, so the view is attached before the
     * first request.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun start() {

    }

    override fun initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light)
        iv_left.onClick { finish() }
        tv_title.text = "浏览历史"
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // Set by hand because the refresh listener fires only on a user swipe; setData turns it
        // off again.
        swipeRefreshLayout.isRefreshing = true
        mPresenter.getData(p)
    }

    override fun initData() {
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            startActivity<TaskDetailsActivity>("id" to adapter.data[i].id)
        }
        swipeRefreshLayout.setOnRefreshListener {
            // With p back at 1, setData replaces the list instead of appending to it.
            p = 1
            mPresenter.getData(p)
        }
        adapter.setOnLoadMoreListener({
            // fewer items than full pages of 20 means the last page was reached
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(p)
            }
        }, rv)
    }

    override fun setData(lists: List<BrowsingBean>) {
        swipeRefreshLayout.isRefreshing = false
        // Each result must end the pending load-more, or the adapter will not trigger the next
        // one.
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                // The empty view is set only when the first batch is empty; an empty later batch
                // adds nothing.
                adapter.emptyView = emptyView
            }

        } else {
            adapter.addData(lists)
        }
        // The total shown across all batches, which the load-more check reads.
        mCurrentCounter = adapter.data.size
    }

    override fun layoutId(): Int {
        return R.layout.activity_browsing
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
