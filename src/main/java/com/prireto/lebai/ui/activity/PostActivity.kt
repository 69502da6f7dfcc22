/*
 * Shows two five-column grids of post categories filled from the presenter's PostBean. Tapping an
 * item asks the presenter for that category's details. The CategoryInfoBean that comes back
 * through the getTaskCategoryInfo View callback then opens PostRewardActivity with its limits. The
 * presenter is attached when the activity is constructed and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.prireto.lebai.R
import com.prireto.lebai.adapter.HighAdapter
import com.prireto.lebai.adapter.SimpAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.CategoryInfoBean
import com.prireto.lebai.bean.PostBean
import com.prireto.lebai.mvp.contract.PostContract
import com.prireto.lebai.mvp.presenter.PostPresenter

import kotlinx.android.synthetic.main.activity_post.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class PostActivity: BaseActivity(), PostContract.View {
    override fun getTaskCategoryInfo(bean: CategoryInfoBean) {
        val bundle = Bundle()
        bundle.putString("limit_money",bean.limit_money)
        bundle.putString("limit_num",bean.limit_num)
        bundle.putString("limit_step_num",bean.limit_step_num)
        bundle.putString("max_step_num",bean.max_step_num)
        bundle.putString("max_check_num",bean.max_check_num)
        bundle.putString("type","0")
        // Limits travel in a nested Bundle extra, while id, the stringified task_type and an empty
        // task_id are top-level extras; type is fixed at "0".
        startActivity<PostRewardActivity>("id" to bean.id, "task_type" to bean.task_type.toString(), "task_id" to "" ,"bundle" to bundle)
    }

    var task_type = ""

    override fun initView() {
        tv_title.text = "选择发布类型"
        iv_left.onClick {
            finish()
        }
        rv_high.layoutManager = GridLayoutManager(this,5)
        rv_high.adapter = adapter_high
        rv_simp.layoutManager = GridLayoutManager(this,5)
        rv_simp.adapter = adapter_sim
    }

    override fun initData() {
        // position indexes the adapter's current data, as last replaced by setData.
        adapter_high.setOnItemClickListener { _, _, position ->
            mPresenter.getTaskCategoryInfo(adapter_high.data[position].id)
        }
        adapter_sim.setOnItemClickListener { _, _, position ->
            mPresenter.getTaskCategoryInfo(adapter_sim.data[position].id)
        }
        mPresenter.getData()
    }

    override fun start() {

    }

    override fun setData(lists: PostBean) {
        // list1 fills the high grid and list2 the simple one, replacing their previous contents.
        task_type = lists.task_type.toString()
        adapter_high.setNewData(lists.list1)
        adapter_sim.setNewData(lists.list2)
    }

    override fun layoutId(): Int {
        return R.layout.activity_post
    }

    private val mPresenter by lazy { PostPresenter(this)}
    private val adapter_high by lazy { HighAdapter() }
    private val adapter_sim by lazy { SimpAdapter() }

    /**
     * Must stay below the mPresenter declaration: initializers run in source order, so the lazy
     * delegate has to exist before attachView uses it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
