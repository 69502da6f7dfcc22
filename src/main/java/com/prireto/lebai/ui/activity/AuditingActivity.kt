/*
 * Shows a paged list of items awaiting review, with pull-to-refresh and load-more. A presenter
 * fetches each page and hands the rows back through setData. The page counter p drives both paths:
 * refresh resets it to 1, and load-more raises it only when the last page came back full. Tapping
 * a row opens TaskDetailsActivity with that row's id. The presenter is attached during
 * construction and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.prireto.lebai.R
import com.prireto.lebai.adapter.AudingAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.AudtinBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.AuditingContract
import com.prireto.lebai.mvp.presenter.AuditingPresenter

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 待审核
 */
class AuditingActivity : BaseActivity(), AuditingContract.View {

    private val mPresenter: AuditingPresenter by lazy {
        AuditingPresenter(this)
    }
    override fun start() {}


    private val adapter: AudingAdapter by lazy {
        AudingAdapter()
    }


    /**
     * Reading mPresenter here forces its lazy creation, so the view is attached before initData
     * issues any request.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Page 1 replaces the list and later pages append, so mCurrentCounter always holds the total
     * number of rows loaded. Load-more compares against that total.
     */
    override fun setData(lists: List<AudtinBean>) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            // The empty view is set only when the first page is empty. An empty later page leaves
            // the existing rows in place.
            if (lists.isEmpty()) adapter.emptyView = emptyView
        } else
            adapter.addData(lists)
        mCurrentCounter = adapter.data.size
    }

    override fun initView() {

        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "待审核"
        findViewById<ImageView>(R.id.iv_left).apply {
            onClick {
                finish()
            }
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setColorSchemeResources(
                        R.color.holo_blue_bright,
                        R.color.holo_green_light,
                        R.color.holo_orange_light,
                        R.color.holo_red_light)
        findViewById<RecyclerView>(R.id.rv)
                .apply {
                    layoutManager = LinearLayoutManager(this@AuditingActivity)
                    adapter = this@AuditingActivity.adapter
                }

    }

    override fun layoutId(): Int = R.layout.activity_auditing

    override fun initData() {

        // The position i indexes the adapter's current data list.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            startActivity<TaskDetailsActivity>("id" to adapter.data[i].id)
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            p = 1
            mPresenter.getData(p)
        }

        adapter.apply {
            setOnLoadMoreListener({
                // Any page shorter than COUNT_SIZE marks the end of the data. For example, with
                // COUNT_SIZE 10 and p at 2, having fewer than 20 rows loaded means page 2 was
                // short, so paging stops.
                if (mCurrentCounter < p * UriConstant.COUNT_SIZE) adapter.loadMoreEnd()
                else {
                    p++
                    mPresenter.getData(p)
                }
            }, findViewById<RecyclerView>(R.id.rv))
        }

        // Shows the spinner for the first load; setData hides it again.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        mPresenter.getData(p)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in init.
        mPresenter.detachView()
    }

}
