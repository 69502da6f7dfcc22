/*
 * Shows a list of members fetched through GroupMemberPresenter, with pull-to-refresh and
 * load-more. initView attaches the presenter, reads user_type, wires the list and requests with p;
 * the presenter answers through setData, which replaces the rows when p is 1 and appends them
 * otherwise. lazyLoad installs the handlers for the row toggle, for refresh and for load-more. The
 * toggle is live only when user_type is "2"; it flips an item's vip_type, calls addShop and posts
 * a MessageEvent. adaShop posts another MessageEvent. The presenter is detached in onDestroy.
 */
package com.prireto.lebai.ui.fragment

import android.view.View
import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.lebai.R
import com.prireto.lebai.adapter.GroupMemberAdapter
import com.prireto.lebai.base.BaseFragment
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.GroupMemberContract
import com.prireto.lebai.mvp.presenter.GroupMemberPresenter
import com.prireto.lebai.bean.MemberBean
import com.prireto.lebai.ui.activity.MainActivity
import com.prireto.lebai.util.MessageEvent

import kotlinx.android.synthetic.main.fragment_group_member.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class GroupMemberFragment : BaseFragment(), GroupMemberContract.View {

    var user_type:String=""

    private val mPresenter by lazy {
        GroupMemberPresenter(activity!!)
    }
    private val adapter by lazy {
        GroupMemberAdapter()
    }

    override fun initView() {
        mPresenter.attachView(this)
        swipeRefreshLayout.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light
        )
        // The fragment needs an arguments Bundle holding "user_type"; a missing Bundle throws
        // here.
        user_type=arguments!!.getString("user_type")
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        // The spinner shows until the first setData clears it.
        swipeRefreshLayout.isRefreshing = true
        btn_invite.onClick {
            startActivity<MainActivity>("type" to "1")
        }
        mPresenter.getData(p,"1")
    }

    override fun setData(lists: List<MemberBean>) {
        swipeRefreshLayout.isRefreshing = false
        // Clears the adapter's load-more state so that reaching the bottom again can fire the
        // load-more listener.
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            // The empty view is only updated on a fresh load, so an empty appended page leaves it
            // hidden.
            ll_nodata.visibility = if (lists.isEmpty()) View.VISIBLE else View.GONE
        } else {
            adapter.addData(lists)
        }
        // Feeds the load-more check: after two full responses this equals 2 × COUNT_SIZE, so p may
        // advance, while a short page leaves it below p × COUNT_SIZE and ends loading.
        mCurrentCounter = adapter.data.size
    }

    override fun lazyLoad() {
        adapter.onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.rb -> {
                            if (user_type=="2") {
                                // vip_type is changed locally before the request, so the row
                                // redraws at once; addShop gets "2" to clear and "1" to set.
                                if (this.adapter.data[position].vip_type == "1") {
                                    this.adapter.data[position].vip_type = "0"
                                    mPresenter.addShop(this.adapter.data[position].user_id, "2")
                                } else {
                                    this.adapter.data[position].vip_type = "1"
                                    mPresenter.addShop(this.adapter.data[position].user_id, "1")
                                    this.adapter.notifyDataSetChanged()
                                }
                                val event = MessageEvent()
                                event.mesage = "团队商家"
                                EventBus.getDefault().post(event)
                            }
                        }
                    }
                    this.adapter.notifyDataSetChanged()

                }
        swipeRefreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p,"1")
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // fewer items than full pages of 20 means there is nothing more to load
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(p,"1")
            }
        }, rv)
    }

    override fun adaShop() {

        val event = MessageEvent()
        event.mesage = "保存个人信息"
        EventBus.getDefault().post(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_member
    }
}
