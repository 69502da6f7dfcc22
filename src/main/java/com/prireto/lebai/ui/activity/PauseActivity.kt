/*
 * Shows the paused tasks as a pull-to-refresh, paged list of PauseBean rows that PauseAdapter
 * draws. initView builds the title bar and the RecyclerView. initData wires the row clicks, the
 * refresh gesture and load-more, then asks PausePresenter for the first page. The presenter
 * answers through setData, which fills or extends the list. Row buttons either open another screen
 * with the row's id or show a dialog whose confirm calls mPresenter.handleTask with the id, an
 * action code and optional text. handleTask then toasts the reply and reloads from page 1.
 */
package com.prireto.lebai.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.lebai.R
import com.prireto.lebai.adapter.PauseAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.PauseBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.PauseContract
import com.prireto.lebai.mvp.presenter.PausePresenter
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 已暂停界面
 */
class PauseActivity : BaseActivity(), PauseContract.View {
    /**
     * 数据
     */
    private val mPresenter by lazy { PausePresenter(this) }
    /**
     * 列表Adapter
     */
    private val adapter by lazy { PauseAdapter() }

    /**
     * Calling attachView here builds the lazy presenter when the activity is constructed;
     * detachView in onDestroy is the matching call.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_pause
    }

    override fun initView() {
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "已暂停"
        val ivLeft: ImageView = findViewById(R.id.iv_left)
        ivLeft.onClick { finish() }

        // Only the spinner colours are set here; the refresh listener is added in initData.
        val swipeRefreshLayout: SwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light)

        val rv: RecyclerView = findViewById(R.id.rv)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun initData() {
        // i is a position in adapter.data, so the id is read from whatever row sits there when the
        // tap happens.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
            startActivity<TaskDetailsActivity>("id" to adapter.data[i].id)
        }
        // One listener serves every child button and branches on the tapped view's id; ids not
        // listed below do nothing.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.tv_edit -> {
                    // The limit fields go out as empty strings with type "2"; id and task_type are
                    // also empty, and only task_id carries the row's id.
                    val bundle = Bundle()
                    bundle.putString("limit_money", "")
                    bundle.putString("limit_num", "")
                    bundle.putString("limit_step_num", "")
                    bundle.putString("max_step_num", "")
                    bundle.putString("max_check_num", "")
                    bundle.putString("type", "2")
                    startActivity<PostRewardActivity>("id" to "", "task_id" to adapter.data[i].id, "task_type" to "", "bundle" to bundle)
                }

                R.id.tv_pause -> {
                    val dialogBuilder = CircleDialog.Builder(this)
                            .setText("重新开始？")
                            .setTitle("提示")
                            .setTextColor(Color.parseColor("#515151"))
                            .setPositive("确定", View.OnClickListener {
                                // Confirming sends code "1" with no text; the negative button has
                                // a null listener, so it only closes the dialog.
                                mPresenter.handleTask(adapter.data[i].id, "1", "")
                            })
                            .configPositive(configButton)
                            .setNegative("取消", null)
                            .configNegative(configButton2)
                    dialogBuilder.show()
                }

                R.id.tv_add_time -> {
                    // dialog_pause is also used by the tv_bidding branch; this branch relabels it,
                    // sets the hint and limits input to digits.
                    val dialogView = View.inflate(this, R.layout.dialog_pause, null)
                    val okView: TextView = dialogView.findViewById(R.id.tv_ok) as TextView
                    val noView: TextView = dialogView.findViewById(R.id.tv_no) as TextView
                    val et: EditText = dialogView.findViewById(R.id.et_count) as EditText
                    dialogView.findViewById<TextView>(com.lnkj.helpready.R.id.tv_2).text = "增加天数"
                    dialogView.findViewById<TextView>(com.lnkj.helpready.R.id.tv_1).text = "天"
                    et.hint = "请输入天数"
                    et.inputType = InputType.TYPE_CLASS_NUMBER
                    // show() returns the dialog, so the OK and cancel handlers can dismiss it.
                    val dialog: AlertDialog? = AlertDialog.Builder(this)
                            .setView(dialogView)
                            .show()
                    okView.onClick {
                        dialog?.dismiss()
                        // The entered text is sent unchanged, so empty input is passed as an empty
                        // string.
                        mPresenter.handleTask(adapter.data[i].id, "7", et.text.toString())
                    }
                    noView.onClick {
                        dialog?.dismiss()
                    }
                }

                R.id.tv_bidding -> {
                    val dialogView = View.inflate(this, R.layout.dialog_pause, null)
                    val okView: TextView = dialogView.findViewById(R.id.tv_ok) as TextView
                    val noView: TextView = dialogView.findViewById(R.id.tv_no) as TextView
                    val et: EditText = dialogView.findViewById(R.id.et_count) as EditText
                    val dialog: AlertDialog? = AlertDialog.Builder(this)
                            .setView(dialogView)
                            .show()
                    okView.onClick {
                        dialog?.dismiss()
                        // This is the same flow as adding days, but with code "2" and the layout's
                        // own labels and input type.
                        mPresenter.handleTask(adapter.data[i].id, "2", et.text.toString())
                    }
                    noView.onClick {
                        dialog?.dismiss()
                    }
                }

                R.id.tv_stop -> {
                    startActivity<AuditActivity>("id" to adapter.data[i].id)
                }

                R.id.tv_data -> {
                    // The export screen gets the row's title as well as its id.
                    startActivity<ExportDataActivity>("task_id" to adapter.data[i].id, "task_name" to adapter.data[i].title)
                }

                R.id.tv_audit -> {
                    val dialogBuilder = CircleDialog.Builder(this)
                            .setText("确定申请退款？")
                            .setTitle("提示")
                            .setTextColor(Color.parseColor("#515151"))
                            .setPositive("确定", View.OnClickListener {
                                // Confirming the refund prompt sends code "4" with no text.
                                mPresenter.handleTask(adapter.data[i].id, "4", "")
                            })
                            .configPositive(configButton)
                            .setNegative("取消", null)
                            .configNegative(configButton2)
                    dialogBuilder.show()
                }
            }
        }
        val swipeRefreshLayout: SwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        // A pull resets p to 1, so the reply reaches the p == 1 branch of setData and replaces the
        // list.
        swipeRefreshLayout.setOnRefreshListener {
            // 刷新列表
            p = 1
            mPresenter.getData(p)
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Example: if COUNT_SIZE is 10 and p is 2, 15 loaded rows are fewer than 20, so the
            // last page was short and loading stops; 20 rows would advance p and fetch again.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                ++p
                mPresenter.getData(p)
            }
        }, findViewById<RecyclerView>(R.id.rv))
        // The spinner is shown before the first request, and setData clears it.
        swipeRefreshLayout.isRefreshing = true
        mPresenter.getData(p)
    }

    override fun handleTask(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        // After any action the whole list is reloaded from page 1 instead of patching the single
        // row.
        p = 1
        mPresenter.getData(p)
    }

    override fun setData(lists: List<PauseBean>) {
        val swipeRefreshLayout: SwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false
        adapter.loadMoreComplete()
        // With p == 1 the rows replace the list, and any other value appends them; the empty view
        // is only set when the first page comes back empty.
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(lists)
        }
        // The total row count is stored for the next load-more check in initData.
        mCurrentCounter = adapter.data.size
    }

    override fun start() {
    }

    /**
     * These set the text colours of the positive and negative dialog buttons. The lambdas run when
     * CircleDialog applies them, so resources is read at that point.
     */
    internal var configButton: ConfigButton = ConfigButton { params -> params.textColor = resources.getColor(R.color.color_main) }

    internal var configButton2: ConfigButton = ConfigButton { params -> params.textColor = resources.getColor(R.color.color_99) }

    /**
     * detachView pairs with the attachView call in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
