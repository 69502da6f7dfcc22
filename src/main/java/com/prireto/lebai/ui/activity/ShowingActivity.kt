/*
 * Shows a pull-to-refresh, paged list of tasks and lets the user act on each task. The presenter
 * fetches pages by number and sends them back through setData, which replaces the list on page 1
 * and appends on later pages. Row buttons either open another screen with the task id or ask the
 * presenter to change the task through handleTask. When a change succeeds, the handleTask callback
 * shows the message and reloads from page 1. The page counter p and the loaded-row count
 * mCurrentCounter link refresh, load-more and setData, so they must be updated in that order.
 */
package com.prireto.lebai.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.prireto.lebai.R
import com.prireto.lebai.adapter.ShowingAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.ShowingBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.ShowingContract
import com.prireto.lebai.mvp.presenter.ShowingPresenter
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton

import kotlinx.android.synthetic.main.activity_showing.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 展示中
 */
class ShowingActivity : BaseActivity(),ShowingContract.View {
    private val mPresenter by lazy { ShowingPresenter(this) }
    private val adapter by lazy {ShowingAdapter()}

    /**
     * Touching mPresenter here builds the lazy presenter while the activity is being constructed,
     * before any lifecycle callback can ask it for data.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId() = R.layout.activity_showing

    override fun start() {
    }

    override fun initView() {
        tv_title.text = "展示中"
        iv_left.onClick {
            finish()
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
    }

    @RequiresApi(Build.VERSION_CODES.CUPCAKE)
    override fun initData() {
        // Each row click and child click reads adapter.data[position] when the click happens, so
        // it sees the current list after refreshes or appends.
        adapter.setOnItemClickListener{ baseQuickAdapter, view, position ->
            startActivity<TaskDetailsActivity>("id" to adapter.data[position].id)
        }

        adapter.setOnItemChildClickListener{ baseQuickAdapter, view, position ->
            when(view.id){
                R.id.tv_add_time -> {//增加天数
                    // Builds a dialog that takes a whole number of days; numeric input type limits
                    // the keyboard, but the field may still be left empty.
                    val inflate=View.inflate(this, R.layout.dialog_pause, null)
                    val tv_ok = inflate.findViewById(R.id.tv_ok) as TextView
                    val tv_no = inflate.findViewById(R.id.tv_no) as TextView
                    val et_count = inflate.findViewById(R.id.et_count) as EditText
                    val tv_2 = inflate.findViewById(com.lnkj.helpready.R.id.tv_2) as TextView
                    val tv_1 = inflate.findViewById(com.lnkj.helpready.R.id.tv_1) as TextView
                    tv_2.text = "增加天数"

                    tv_1.text = "天"
                    et_count.hint = "请输入天数"
                    et_count.inputType = InputType.TYPE_CLASS_NUMBER
                    //连起来并显示在对话框中
                    val show = AlertDialog.Builder(this)
                            .setView(inflate).show()

                    // The dialog is dismissed first, then the entered text is sent to the
                    // presenter as it is, including an empty string.
                    tv_ok.onClick {
                        show?.dismiss()
                        mPresenter.handleTask(adapter.data[position].id,7,et_count.text.toString())
                    }
                    tv_no.onClick {
                        show?.dismiss()
                    }
                }
                R.id.tv_audit -> {//审核
                    startActivity<AuditActivity>("id" to adapter.data[position].id)
                }
                R.id.tv_bidding -> {//头条
                    startActivity<HeadLineActivity>("task_id" to adapter.data[position].id)
                }
                R.id.tv_data -> {//数据
                    startActivity<ExportDataActivity>("task_id" to adapter.data[position].id,"task_name" to adapter.data[position].title)
                }
                R.id.tv_edit -> {//修改
                    val bundle= Bundle()
                    bundle.putString("limit_money","")
                    bundle.putString("limit_num","")
                    bundle.putString("limit_step_num","")
                    bundle.putString("max_step_num","")
                    bundle.putString("max_check_num","")
                    bundle.putString("type","1")
                    // Editing passes empty id and task_type and a bundle of empty limit values, so
                    // the target screen receives only task_id as real data.
                    startActivity<PostRewardActivity>("id" to "","task_type" to "","task_id" to adapter.data[position].id,"bundle" to bundle)
                }
                R.id.tv_pause -> {//暂停
                    // The pause request is sent only from the positive button; the negative button
                    // has no listener and just closes the dialog.
                    CircleDialog.Builder(this)
                            .setText("暂停悬赏？")
                            .setTitle("提示")
                            .setTextColor(Color.parseColor("#515151"))
                            .setPositive("确定", object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    mPresenter.handleTask(adapter.data[position].id,3,"")
                                }
                            })
                            .configPositive(configButton)
                            .setNegative("取消", null)
                            .configNegative(configButton2)
                            .show()
                }
            }
        }

        // A refresh always restarts from page 1 so that setData replaces the list instead of
        // appending to it.
        swipeRefreshLayout.setOnRefreshListener {
            p = 1
            mPresenter.getData(p)
        }
        adapter.setOnLoadMoreListener({
            // A page shorter than COUNT_SIZE means no more data; for example, with a page size of
            // 10, p = 2 and 15 rows loaded, 15 < 20 ends loading.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                ++p
                mPresenter.getData(p)
            }
        }, rv)
        // Shows the spinner for the first load; setData turns it off when a page arrives.
        swipeRefreshLayout.isRefreshing = true
        mPresenter.getData(p)
    }

    override fun handleTask(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        // The task list changed on the server side of the presenter, so the page counter is reset
        // and page 1 is fetched again.
        p=1
        mPresenter.getData(p)
    }

    override fun setData(lists: List<ShowingBean>) {
        swipeRefreshLayout.isRefreshing = false
        // Clears the load-more state on every result so another load-more can start.
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                // The empty view is set only when the first page comes back empty; an empty later
                // page just appends nothing.
                adapter.emptyView = getEmptyView()
            }
        } else {
            adapter.addData(lists)
        }
        // Recounts the rows after replacing or appending, which the load-more check compares with
        // p times the page size.
        mCurrentCounter = adapter.data.size
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so that presenter callbacks arriving after destruction are not
        // delivered to this activity.
        mPresenter.detachView()
    }
    /**
     * 对话框确定按钮
     */
    internal var configButton: ConfigButton = ConfigButton {
        params -> //positive
        params.textColor = resources.getColor(R.color.color_main)
    }
    /**
     * 对话框取消按钮
     */
    internal var configButton2: ConfigButton = ConfigButton {
        params ->
        params.textColor = resources.getColor(R.color.color_99)
    }
}
