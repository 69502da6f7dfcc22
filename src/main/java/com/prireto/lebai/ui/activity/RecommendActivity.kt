/*
 * Shows recommended tasks as a paged list with pull-to-refresh and load-more. Each request goes
 * through the presenter with page number p. Each page comes back through setData, which replaces
 * or appends the adapter's data and records the loaded count in mCurrentCounter. The load-more
 * listener compares that count with p pages of UriConstant.COUNT_SIZE to decide whether another
 * page can exist.
 */
package com.prireto.lebai.ui.activity

import android.support.v7.widget.LinearLayoutManager

import com.prireto.lebai.R
import com.prireto.lebai.adapter.RecommendAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.RecommendBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.RecommendContract
import com.prireto.lebai.mvp.presenter.RecommendPresenter

import kotlinx.android.synthetic.main.activity_recommend.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class RecommendActivity : BaseActivity(), RecommendContract.View {
    private val mPresenter by lazy { RecommendPresenter(this) }

    private val adapter by lazy { RecommendAdapter() }

    init {
        // Touching mPresenter here creates the lazy presenter while the activity is constructed,
        // so it is attached before any data request; onDestroy detaches it.
        mPresenter.attachView(this)
    }

    override fun layoutId() = R.layout.activity_recommend

    override fun initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
        R.color.holo_green_light,
        R.color.holo_orange_light,
        R.color.holo_red_light)

        iv_left.onClick {
            finish()
        }
        tv_title.text = "推荐任务"
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        mPresenter.getData(p)
    }

    override fun start() {
    }

    override fun initData() {
        adapter.setOnItemClickListener { _, _, i ->
            startActivity<TaskDetailsActivity>("id" to adapter.data[i].id)
        }
        swipeRefreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p)
        }
        adapter.setOnLoadMoreListener({
            // A short last page means there is no more data: if COUNT_SIZE were 10 and p is 2,
            // then 15 loaded items is below 20, so loading ends.
            if (mCurrentCounter< p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p += 1
                mPresenter.getData(p)
            }
        }, rv)

    }

    override fun setData(lists: List<RecommendBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter.loadMoreComplete()
        // Page 1, whether from the first load or a refresh, replaces the list; the empty view is
        // set only when that first page is empty.
        if(p == 1){
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                adapter.emptyView = emptyView
            }
        }else{
            adapter.addData(lists)
        }
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
