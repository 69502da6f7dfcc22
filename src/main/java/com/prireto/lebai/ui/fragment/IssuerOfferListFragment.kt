/*
 * Shows one user's task list in pages, with pull-to-refresh and load-more. initView attaches the
 * presenter, reads the "user_id" argument, sets up the list and requests page p. lazyLoad wires
 * the item click, refresh and load-more listeners. The presenter answers through setData, which
 * replaces the list when p is 1 and appends otherwise. setData then stores the item count that the
 * load-more check compares against p, so refresh, load-more and setData must keep p in step.
 */
package com.prireto.lebai.ui.fragment

import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.lebai.R
import com.prireto.lebai.adapter.IssuerOfferListAdapter
import com.prireto.lebai.base.BaseFragment
import com.prireto.lebai.bean.IssuerOfferBean
import com.prireto.lebai.bean.TaskListBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.IssuerOfferListContract
import com.prireto.lebai.mvp.presenter.IssuerOfferListPresenter
import com.prireto.lebai.ui.activity.TaskDetailsActivity

import kotlinx.android.synthetic.main.fragment_issuer_offer_list.*
import org.jetbrains.anko.support.v4.startActivity

class IssuerOfferListFragment : BaseFragment(), IssuerOfferListContract.View {

    override fun initView() {
        mPresenter.attachView(this)
        // The "user_id" string argument must be present, or the !! throws a NullPointerException.
        user_id = arguments?.getString("user_id")!!
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
            R.color.holo_orange_light, R.color.holo_red_light)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        // The spinner stays on until setData switches it off.
        swipeRefreshLayout.isRefreshing = true
        mPresenter.getData(p, user_id)
    }

    override fun lazyLoad() {
        // The id comes from the tapped row's item in the adapter's current data.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, i ->
            startActivity<TaskDetailsActivity>("id" to adapter.data[i].id)
        }
        swipeRefreshLayout.setOnRefreshListener {
            // Going back to page 1 makes setData replace the list instead of appending to it.
            p = 1
            mPresenter.getData(p, user_id)
        }
        adapter.setOnLoadMoreListener({
            // fewer items than full pages of 20 means there is nothing more to load
            if (mCurrentCounter < (p * UriConstant.COUNT_SIZE)) {
                adapter.loadMoreEnd()
            } else {
                // p is raised before the request, so setData sees a page above 1 and appends.
                p++
                mPresenter.getData(p, user_id)
            }
        }, rv)
    }

    /**
     * Built on first use from the host activity, which must be attached by then.
     */
    private val mPresenter: IssuerOfferListPresenter by lazy { IssuerOfferListPresenter(activity!!) }

    private val adapter: IssuerOfferListAdapter by lazy { IssuerOfferListAdapter() }

    var lists: List<IssuerOfferBean> = ArrayList()

    var user_id:String = ""

    override fun setData(lists: List<TaskListBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(lists)
        }
        // This count is what the load-more check tests against p.
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId() = R.layout.fragment_issuer_offer_list
}
