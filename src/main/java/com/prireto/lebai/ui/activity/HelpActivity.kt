/*
 * Displays a paged help list. initData asks the presenter for page p, and the presenter's setData
 * callback fills or extends the adapter and records the loaded count. Scrolling to the end either
 * stops loading or requests the next page. Tapping a row opens WebActivity with that entry's title
 * and a URL built from its id. The presenter is attached at construction and detached in
 * onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.support.v7.widget.LinearLayoutManager
import com.prireto.lebai.R
import com.prireto.lebai.adapter.HelpAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.HelpBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.HelpContract
import com.prireto.lebai.mvp.presenter.HelpPresenter
import kotlinx.android.synthetic.main.activity_help.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class HelpActivity : BaseActivity(), HelpContract.View {
    private val mPresenter by lazy {
        HelpPresenter(this)
    }
    private val adapter by lazy {
        HelpAdapter()
    }

    /**
     * Runs at construction, so reading mPresenter here also builds it; attachView must happen
     * before any getData call.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        tv_title.text = "帮助中心"
        iv_left.onClick {
            finish()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
    }

    override fun initData() {

        adapter.setOnItemClickListener { _, _, position ->
            val title = adapter.data[position].title
            val id = adapter.data[position].id
            startActivity<WebActivity>("title" to title, "url" to "https://task.example/index.php/Api/IndexApi/helpInfo/id/$id")

        }
        adapter.setOnLoadMoreListener({
            // 20 items per page; fewer loaded than that means there is nothing more
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                // For example, with 20 per page on p = 2, a count of 35 is below 40, so the footer
                // shows the end instead of asking for page 3.
                adapter.loadMoreEnd()
            } else {
                p += 1
                mPresenter.getData(p)
            }
        }, rv)

        mPresenter.getData(p)

    }

    override fun layoutId(): Int {
        return R.layout.activity_help
    }

    override fun setData(lists: List<HelpBean>) {
        // Ends the loading footer; page 1 replaces the adapter's list, later pages append.
        adapter.loadMoreComplete()
        if (p == 1) adapter.setNewData(lists) else adapter.addData(lists)
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun start() {
    }
}
