/*
 * Shows a paged list of tasks with pull-to-refresh and load-more, handing fetches and task actions
 * to ElsePresenter. The presenter answers through setData with a page of items and through
 * handleTask with a message once an action finishes. The page number p and the loaded count
 * mCurrentCounter are shared by the refresh, load-more and setData paths. The view is attached at
 * construction and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.prireto.lebai.R
import com.prireto.lebai.adapter.ElseAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.ElseBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.ElseContract
import com.prireto.lebai.mvp.presenter.ElsePresenter
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton

import kotlinx.android.synthetic.main.activity_else.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class ElseActivity : BaseActivity(), ElseContract.View {
    /**
     * Called after a task action; shows the message, then reloads from page 1 so the list reflects
     * the change.
     */
    override fun handleTask(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        p = 1
        mPresenter.getData(p)
    }

    val adapter: ElseAdapter by lazy {
        ElseAdapter()
    }

    val mPresenter: ElsePresenter by lazy {
        ElsePresenter(this)
    }

    /**
     * Reading mPresenter here forces the lazy presenter to be built during construction, so it is
     * attached before any fetch.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_else

    override fun initView() {
        tv_title.text = "其他"
        iv_left.onClick { finish() }
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
    }

    /**
     * Styles the dialog's negative button; configButton below styles the positive one.
     */
    var configButton2: ConfigButton = ConfigButton { params ->
        params.textColor = resources.getColor(R.color.color_99)
    }

    var configButton: ConfigButton = ConfigButton { params ->
        params.textColor = resources.getColor(R.color.color_main)
    }

    override fun initData() {
        // Uses the tapped row's id from adapter.data, so the index must match the currently loaded
        // data.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            startActivity<TaskDetailsActivity>("id" to adapter.data[i].id)
        }
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            when (view.id) {
                R.id.tv_audit -> {

                    // Action 5 runs only after the user confirms the dialog; cancel does nothing.
                    CircleDialog.Builder(this@ElseActivity)
                            .setText("删除任务?")
                            .setTitle("提示")
                            .setTextColor(Color.parseColor("#515151"))
                            .setPositive("确定", View.OnClickListener {
                                mPresenter.handleTask(adapter.data[i].id, 5)
                            }).configPositive(configButton)
                            .setNegative("取消", null)
                            .configNegative(configButton2)
                            .show()
                }
                R.id.tv_post -> {
                    // Order status "0" opens the post screen with empty limits and type "0".
                    // Otherwise audit status "7" runs action 6, and any other status opens the
                    // export screen.
                    if (adapter.data[i].order_status == "0") {
                        var bundle = Bundle()
                        bundle.putString("limit_money", "")
                        bundle.putString("limit_num", "")
                        bundle.putString("limit_step_num", "")
                        bundle.putString("max_step_num", "")
                        bundle.putString("max_check_num", "")
                        bundle.putString("type", "0")
                        startActivity<PostRewardActivity>("id" to "", "task_type" to "", "task_id" to adapter.data[i].id, "bundle" to bundle)

                    } else {
                        if (adapter.data[i].audit_status == "7") {
                            mPresenter.handleTask(adapter.data[i].id, 6)

                        } else {
                            startActivity<ExportDataActivity>("task_id" to adapter.data[i].id, "task_name" to adapter.data[i].title)

                        }
                    }


                }
                // Same as the order-status "0" branch but with type "3".
                R.id.tv_copy -> {
                    var bundle = Bundle()
                    bundle.putString("limit_money", "")
                    bundle.putString("limit_num", "")
                    bundle.putString("limit_step_num", "")
                    bundle.putString("max_step_num", "")
                    bundle.putString("max_check_num", "")
                    bundle.putString("type", "3")
                    startActivity<PostRewardActivity>("id" to "", "task_type" to "", "task_id" to adapter.data[i].id, "bundle" to bundle)
                }
            }
        }

        // Pulling resets to page 1 so setData replaces rather than appends.
        swipeRefreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p)
        }

        // Pages hold 20 items; fewer than that loaded means there is nothing more to fetch
        adapter.setOnLoadMoreListener({
            // With p = 2 and a page size of 20, 35 loaded items ends paging, while 40 requests
            // page 3.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) adapter.loadMoreEnd() else {
                p++
                mPresenter.getData(p)
            }

        }, rv)
        // Shows the spinner for the first load; setData turns it off.
        swipeRefreshLayout.isRefreshing = true
        mPresenter.getData(p)
    }

    override fun setData(lists: List<ElseBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter.loadMoreComplete()
        // Page 1 replaces the list and shows the empty view if nothing came back; later pages
        // append.
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(lists)

        }
        // Kept for the load-more check, which compares it against p times the page size.
        mCurrentCounter = adapter.data.size

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun start() {
    }
}
