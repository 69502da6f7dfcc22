/*
 * Shows a bidding screen for one task. initView reads the task id from the launching intent,
 * builds a bid dialog once, and asks the presenter for the ranked list and the user's money. The
 * presenter answers through setData, getDataError, getMoney and bidPrice. Confirming the dialog
 * sends the trimmed input with the task id, and a bidPrice callback reloads both money and list.
 * The presenter is attached at construction and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prireto.lebai.R
import com.prireto.lebai.adapter.HeadLinAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.bean.HeadLineBean
import com.prireto.lebai.bean.UserBean
import com.prireto.lebai.mvp.contract.HeadLineContract
import com.prireto.lebai.mvp.presenter.HeadLinePresenter

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class HeadLineActivity : BaseActivity(), HeadLineContract.View {
    /**
     * Null until initDialog runs, so show and dismiss go through safe calls.
     */
    private var dialog: AlertDialog? = null
    /**
     * Views inside the dialog layout, assigned by initDialog and later written by setData and
     * getMoney.
     */
    var tvmin: TextView? = null
    var tvYear: TextView? = null
    var et: EditText? = null

    /**
     * Shows the presenter's message, then refetches money and list so the dialog and ranking
     * reflect the new bid.
     */
    override fun bidPrice(info: String) {
        toast(info)
        mPresenter.getMony()
        mPresenter.getData(task_id)
    }

    private val mPresenter: HeadLinePresenter by lazy { HeadLinePresenter(this) }
    private val adaper by lazy { HeadLinAdapter() }
    /**
     * Empty until initView reads the intent extra; getData and bidPrice both send it.
     */
    var task_id = ""
    override fun getMoney(bean: UserBean) {
        tvYear?.text = "当前余额￥" + bean.money
    }

    init {
        mPresenter.attachView(this)

    }

    override fun layoutId() = R.layout.activity_head_line

    override fun initView() {
        (findViewById(R.id.tv_title) as TextView).text = "头条竞价"
        (findViewById(R.id.iv_left) as ImageView).onClick { finish() }
        (findViewById(R.id.btn_ok) as Button).onClick {
            dialog?.show()
        }
        task_id = intent.getStringExtra("task_id")
        (findViewById(R.id.rv) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewById(R.id.rv) as RecyclerView).adapter = adaper
        // Built before the fetches below, so setData and getMoney find tvmin and tvYear set.
        initDialog()

        mPresenter.getData(task_id)
        mPresenter.getMony()
    }

    private fun initDialog() {
        val view = View.inflate(this, R.layout.dialog_audit_n_price, null)
        val tvOk = view.findViewById<View>(R.id.tv_ok) as TextView
        val tvno = view.findViewById<View>(R.id.tv_no) as TextView
        tvmin = view.findViewById<View>(R.id.tv_min) as TextView
        tvYear = view.findViewById<View>(com.lnkj.helpready.R.id.tv_year) as TextView
        et = view.findViewById<View>(com.lnkj.helpready.R.id.et) as EditText
        tvOk.onClick {
            dialog?.dismiss()
            // The input is read when the button is tapped, not when the dialog opens.
            mPresenter.bidPrice(task_id, et?.text.toString().trim())
        }
        tvno.onClick {
            dialog?.dismiss()
        }
        dialog = AlertDialog.Builder(this, R.style.dialogNoBg).setView(view).create()
    }

    override fun setData(lists: HeadLineBean) {
        // With 5 entries this shows "1-5" before the label; an empty list gives "1-0".
        findViewById<TextView>(R.id.tv_num).text = "1-" + lists.list.size + "名"
        findViewById<TextView>(R.id.tv_price).text = "最低出价￥" + lists.top_money
        tvmin?.text = "最低出价￥" + lists.top_money
        adaper.setNewData(lists.list)
        // Hides the empty-state view that getDataError makes visible.
        findViewById<LinearLayout>(R.id.ll_null).visibility = View.GONE
    }

    override fun getDataError() {
        findViewById<LinearLayout>(R.id.ll_null).visibility = View.VISIBLE
    }

    override fun start() {

    }

    override fun initData() {

    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
