/*
 * Shows a paged, pull-to-refresh list of followed users and lets the user unfollow one or open
 * that user's details. Requests go through FocusPresenter with the page number p. Results come
 * back to setData, which replaces the list on page 1 and appends it on later pages.
 * mCurrentCounter then decides whether load-more asks for another page. A completed unfollow
 * arrives at follow, which reloads from page 1.
 */
package com.prireto.lebai.ui.activity

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.prireto.lebai.R
import com.prireto.lebai.adapter.FocusAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.FocusBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.FocusContract
import com.prireto.lebai.mvp.presenter.FocusPresenter
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams

import kotlinx.android.synthetic.main.activity_focus.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class FocusActivity : BaseActivity(), FocusContract.View {

    /**
     * Called back after an unfollow request. Showing the message and resetting p to 1 makes
     * setData replace the whole list, so the unfollowed user drops out.
     */
    override fun follow(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        p = 1
        mPresenter.getData(p)

    }

    private val adapter by lazy {
        FocusAdapter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_focus
    }

    private val mPresenter by lazy { FocusPresenter(this) }

    /**
     * Attaching in the initializer means the presenter already holds this view before initView
     * makes the first request.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        swipeRefreshLayout.setColorSchemeResources(
                R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light)
        /*初始化返回*/
        iv_left.onClick { finish() }
        tv_title.text = "我的关注"
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        //显示刷新
        swipeRefreshLayout.isRefreshing = true
        // The refresh spinner turned on above stays visible until setData receives this page.
        mPresenter.getData(p)
    }

    override fun initData() {
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            when (view.id) {
                R.id.tv_cancel -> {
                    CircleDialog.Builder(this).setTitle("提示")
                            .setText("取消关注该用户").setTextColor(Color.parseColor("#515151")).setPositive("确定", object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    // i is the tapped row's position, so the id is read from the
                                    // adapter data when the user confirms.
                                    mPresenter.follow(adapter.data[i].id)
                                }
                            }).configPositive(configButton).setNegative("取消", null).configNegative(configButton2)
                            .show()
                }
                com.lnkj.helpready.R.id.tv_shop -> {
                    startActivity<IssuerDetailsActivity>("user_id" to adapter.data[i].id)
                }
            }
        }
        swipeRefreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p)
        }
        adapter.setOnLoadMoreListener({
            // A short page means there is nothing more to load. With 10 items per page and p = 2,
            // a count of 17 is below 20, so loading ends; a count of exactly 20 requests page 3.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(p)
            }
        }, rv)
    }

    /**
     * Styles the cancel button of the unfollow dialog; configButton below styles the confirm
     * button.
     */
    internal var configButton2: ConfigButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_99)
        }
    }
    internal var configButton: ConfigButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_main)
        }
    }

    override fun start() {
    }

    override fun setData(lists: List<FocusBean>) {
        swipeRefreshLayout.isRefreshing = false
        // Clears the load-more state on both paths so that a later scroll can request another
        // page.
        adapter.loadMoreComplete()
        // On page 1 the list is replaced, and an empty view is set if nothing came back; later
        // pages are appended.
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                adapter.emptyView = getEmptyView()
            }
        } else {
            adapter.addData(lists)
        }
        //累计已经加载的Item 个数
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in the initializer.
        mPresenter.detachView()
    }
}
