/*
 * Shows a paged, pull-to-refresh list of members that GroupMemberPresenter fetches with the
 * argument "2", plus an invite button that opens MainActivity. initView attaches the presenter and
 * requests page p, and lazyLoad wires refresh and load-more, which reset p to 1 or advance it.
 * Results return through setData, which replaces the list on page 1 and appends on later pages. It
 * then stores the running total in mCurrentCounter for the next load-more check.
 */
package com.prireto.lebai.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.prireto.lebai.R
import com.prireto.lebai.adapter.ShopMemberAdapter
import com.prireto.lebai.base.BaseFragment
import com.prireto.lebai.bean.MemberBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.GroupMemberContract
import com.prireto.lebai.mvp.presenter.GroupMemberPresenter
import com.prireto.lebai.ui.activity.MainActivity
import com.prireto.lebai.util.MessageEvent

import kotlinx.android.synthetic.main.fragment_group_member.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class ShopMemberFragment : BaseFragment(),GroupMemberContract.View {
    /**
     * activity!! throws if the fragment is detached on first access, which happens in initView.
     */
    private val mPresenter by lazy { GroupMemberPresenter(activity!!) }

    override fun adaShop() {
        TODO("not implemented")
    }

    private  val adapter by lazy {  ShopMemberAdapter()  }

    override fun getLayoutId()= R.layout.fragment_group_member

    override fun useEventBus() = true

    override fun initView() {

        mPresenter.attachView(this)
        view!!.swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light)
        view!!.btn_invite.onClick {
            startActivity<MainActivity>("type" to "1")
        }

        view!!.rv.layoutManager = LinearLayoutManager(activity)
        view!!.rv.adapter = adapter
        // The spinner is shown before the request, and setData is what hides it again.
        view!!.swipeRefreshLayout.isRefreshing = true
        mPresenter.getData(p,"2")
    }

    override fun lazyLoad() {
        view!!.swipeRefreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p,"2")
        }
        // Pages hold 20 items; a short page means there is nothing more to load
        adapter.setOnLoadMoreListener({
            // Example: at p=3 with 2·COUNT_SIZE+5 items loaded, the count is below 3·COUNT_SIZE,
            // so paging stops.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(p,"2")
            }

        },view!!.rv)
    }

    override fun setData(lists: List<MemberBean>) {
        view!!.swipeRefreshLayout.isRefreshing = false
        // Clears the load-more footer on both the refresh path and the paging path.
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            // The empty view is only updated on page 1, so appended pages never toggle it.
            view!!.ll_nodata.visibility = if (lists.isEmpty()) View.VISIBLE else View.GONE
        } else {
            adapter.addData(lists)
        }
        // Counts every loaded item, not just this page, which is what the load-more check compares
        // against.
        mCurrentCounter = adapter.data.size
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so later presenter callbacks stop reaching this destroyed fragment.
        mPresenter.detachView()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Only an exact text match triggers a reload from page 1.
        if (messageEvent.mesage == "团队商家") {
            p = 1
            mPresenter.getData(p,"2")
        }
    }
}
