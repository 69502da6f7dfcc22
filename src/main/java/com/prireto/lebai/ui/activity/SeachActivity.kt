/*
 * Shows a paged task list for the id passed in the launching intent, filtered by a search term.
 * Search taps, pull-to-refresh and load-more each call the presenter's getData with page p, id and
 * search. Results return through setData, which replaces the list on page 1, appends otherwise and
 * records the row count in mCurrentCounter. The presenter is attached during construction and
 * detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.lebai.R
import com.prireto.lebai.adapter.AllTaskAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.TaskListBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.SeachContract
import com.prireto.lebai.mvp.presenter.SeachPresenter
import kotlinx.android.synthetic.main.activity_seach.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity


class SeachActivity : BaseActivity(), SeachContract.View {
    private val mPresenter: SeachPresenter by lazy { SeachPresenter(this) }
    override fun start() {
    }

    init {
        // Attaching here happens before initView makes its first getData call.
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_seach
    }

    var id = "";
    var search = "";
    private val adapter: AllTaskAdapter by lazy { AllTaskAdapter() }
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        id = intent.getStringExtra("id")
        tv_search.onClick {
              // The trimmed term stays in search, so refresh and load-more reuse it until the next
              // tap.
              search = et_search.text.toString().trim()
              // Resetting to page 1 makes setData replace the old results instead of appending to
              // them.
              p = 1
            swipeRefreshLayout.isRefreshing = true
            mPresenter.getData(p,id,search)
        }
        /**
         * 设置刷新时动画的颜色，可以设置4个
         */
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // The first load runs with an empty search term.
        mPresenter.getData(p,id,search)
    }


    override fun initData() {
        adapter.setOnItemClickListener { _, _, i ->
            startActivity<TaskDetailsActivity>("id" to adapter.data.get(i).id)
        }
        swipeRefreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p,id,search)
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // A count below a full set of pages means the last page came back short. If COUNT_SIZE
            // were 10 and p were 2, 17 rows would end loading, while 20 rows would request page 3.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(p,id,search)
            }

        }, rv)
    }

    override fun setData(lists: List<TaskListBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) adapter.setEmptyView(emptyView)
        } else {
            adapter.addData(lists)
        }
        // This count feeds the load-more check in initData.
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
