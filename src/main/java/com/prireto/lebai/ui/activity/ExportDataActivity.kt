/*
 * Shows a paged list of submissions for one task, fetched through ExportDataPresenter, and writes
 * the loaded entries to an .xls file on external storage. initView reads task_id and task_name
 * from the intent, builds the filter popup and binds the adapter, and initData asks for page p and
 * wires pull-to-refresh and load-more. Each result comes back through setData, which replaces or
 * appends depending on whether p is 1. The export button asks for write permission, turns list
 * into rows in getRecordData and hands them to ExcelUtils.
 */
package com.prireto.lebai.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.example.zhouwei.library.CustomPopWindow
import com.prireto.lebai.R
import com.prireto.lebai.adapter.ExportAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.ExportDataBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.ExportDataContract
import com.prireto.lebai.mvp.presenter.ExportDataPresenter
import com.shidian.excel.ExcelUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_export_data.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ExportDataActivity : BaseActivity(), ExportDataContract.View {

    var task_id = ""
    var task_name = ""
    var type = ""
    /**
     * Header row passed to initExcel; getRecordData builds each row in the same eight-column
     * order, so a column change must be made in both places.
     */
    private val title = arrayOf("编号", "做悬赏人ID", "状态", "导出时间", "提交时间", "审核时间", "文字内容", "图片内容")
    /**
     * Every entry loaded so far across all pages of the current filter; the export reads this, not
     * just the last page.
     */
    var list = listOf<ExportDataBean>()

    override fun initView() {
        task_id = intent.getStringExtra("task_id")
        task_name = intent.getStringExtra("task_name")

        tv_id.text = task_id
        tv_name.text = task_name
        tv_title.text = "导出数据"
        iv_left.onClick { finish() }

        btn.onClick {
            checkPermission()
        }
        handleListViewEasy()
        // TextClock uses format24Hour in 24-hour mode and format12Hour otherwise.
        tv_colok.format24Hour = "yyyy-MM-dd HH:mm:ss"
        // Both formats are the same, so the clock text, which is copied into every exported row,
        // has one shape whatever the device's hour setting.
        tv_colok.format12Hour = "yyyy-MM-dd HH:mm:ss"
        tv_all.onClick {
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's own minimum size before swapping in the open-state arrow.
            var drawable = resources.getDrawable(R.mipmap.common_icon_dropdown_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_all.setCompoundDrawables(null, null, drawable, null)
            showPopListView()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

    }

    override fun initData() {
        swipeRefreshLayout.setOnRefreshListener {
            // Restarting at page 1 makes setData replace the list instead of appending to it.
            p = 1
            mPresenter.getData(task_id, type, p)
        }

        adapter.setOnLoadMoreListener({
            // mCurrentCounter holds the adapter's item count after the last setData; a count below
            // p full pages means the last page came back short. With a page size of 10, p 2 and 17
            // items, 17 < 20 ends loading.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) adapter.loadMoreEnd()
            else {
                p++
                mPresenter.getData(task_id, type, p)
            }
        }, rv)
        // The spinner is shown before the first request and cleared in setData.
        swipeRefreshLayout.isRefreshing = true
        mPresenter.getData(task_id, type, p)
    }

    override fun layoutId(): Int {
        return R.layout.activity_export_data
    }

    override fun setData(lists: List<ExportDataBean>) {
        // list is kept in step with the adapter so the export matches what has been loaded.
        list = if (p == 1) lists else list + lists
        swipeRefreshLayout.isRefreshing = false
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            // The empty view is set only when the first page is empty; an empty later page just
            // appends nothing.
            if (lists.isEmpty()) adapter.emptyView = getEmptyView()
        } else adapter.addData(lists)
        mCurrentCounter = adapter.data.size
    }

    private val mPresenter by lazy { ExportDataPresenter(this) }
    private val adapter by lazy { ExportAdapter() }

    /**
     * Runs during construction, after the lazy delegate above is set up, so the presenter exists
     * and is attached before initData calls getData; moving this block above that property would
     * reach an unset delegate.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Assigned only once write permission is granted.
     */
    private var file: File? = null
    private lateinit var fileName: String
    private var recordList: MutableList<MutableList<String>>? = null
    var tvAll: TextView? = null
    var tvNo: TextView? = null
    var tvSucceed: TextView? = null
    var tvError: TextView? = null
    internal var contentView: View? = null
    internal var mPopEasy: CustomPopWindow? = null

    private fun showPopListView() {
        // A new popup is built on each tap around the one contentView inflated in
        // handleListViewEasy.
        mPopEasy = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f)
                .setOnDissmissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        // Restores the closed-state arrow whenever the popup goes away, including
                        // after a filter pick.
                        var drawable = resources.getDrawable(R.mipmap.common_icon_dropdown_n)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        tv_all.setCompoundDrawables(null, null, drawable, null)
                    }
                })
                .create().showAsDropDown(tv_all, 80, 0)
    }

    private fun handleListViewEasy() {
        // Inflated once; each option below closes the popup, relabels tv_all, sets the type code
        // sent to the presenter, resets p to 1 and reloads.
        contentView = LayoutInflater.from(this).inflate(R.layout.export_pop, null)
        tvAll = contentView?.findViewById<TextView>(com.lnkj.helpready.R.id.tv_all)
        tvNo = contentView?.findViewById<TextView>(R.id.tv_no)
        tvSucceed = contentView?.findViewById<TextView>(R.id.tv_succeed)
        tvError = contentView?.findViewById<TextView>(R.id.tv_error)
        tvAll?.onClick {
            mPopEasy?.dissmiss()
            tv_all.text = "全部"
            type = "0"
            p = 1
            swipeRefreshLayout.isRefreshing = true
            mPresenter.getData(task_id, type, p)
        }
        tvNo?.onClick {
            mPopEasy?.dissmiss()
            tv_all.text = "未审核"
            type = "1"
            p = 1
            swipeRefreshLayout.isRefreshing = true
            mPresenter.getData(task_id, type, p)
        }
        tvSucceed?.onClick {
            mPopEasy?.dissmiss()
            tv_all.text = "审核成功"
            type = "2"
            p = 1
            swipeRefreshLayout.isRefreshing = true
            mPresenter.getData(task_id, type, p)
        }
        tvError?.onClick {
            mPopEasy?.dissmiss()
            tv_all.text = "审核失败"
            type = "3"
            p = 1
            swipeRefreshLayout.isRefreshing = true
            mPresenter.getData(task_id, type, p)
        }

    }

    override fun start() {
    }

    /**
     * The subscription returned by subscribe is not kept, which this suppression allows.
     */
    @SuppressLint("CheckResult")
    private fun checkPermission() {

        val rxPermission = RxPermissions(this)

        // requestEach emits one result per requested permission; only a grant leads to an export,
        // and both refusal branches do nothing.
        rxPermission
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { permission ->
                    if (permission.granted) {
                        // 用户已经同意该权限
                        file = File(getSDPath())
                        makeDir(file!!)
                        //Initialize excel sheet
                        val milliseconds = System.currentTimeMillis()
                        // The same milliseconds value is used here and for fileName, so the rows
                        // are written into the workbook just created.
                        ExcelUtils.initExcel(file.toString() + "/任务完成表" + getTime(milliseconds) + ".xls", title)
                        //Configuration of reading and storing data
                        fileName = getSDPath() + "/任务完成表" + getTime(milliseconds) + ".xls"
                        ExcelUtils.writeObjListToExcel(getRecordData(), fileName, this)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，但没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』
                    }
                }
    }

    private fun getTime(date: Long): String {

        // Gives a stamp down to the second, so two exports in the same second share one file name.
        return SimpleDateFormat("yyyyMMddHHmmss").format(date)
    }

    //SDCard file path
    private fun getSDPath(): String {
        var sdDir: File? = null
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED   //External storage is available
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory()//Get root directory
        }
        // The external storage root; sdDir stays null unless the state is MEDIA_MOUNTED.
        return sdDir!!.toString()
    }


    /*** Create destination folder  */
    fun makeDir(dir: File) {
        // Creates missing ancestors first, deepest last; the mkdir result is ignored, so an
        // existing folder is left as is.
        if (!dir.parentFile.exists()) {
            makeDir(dir.parentFile)
        }
        dir.mkdir()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun getRecordData(): List<List<String>> {
        recordList = ArrayList()
        // One row per loaded entry: a zero-based index, user id, status label, clock time, log
        // time, finish time, then joined text and image steps.
        for (i in 0..list.size - 1) {
            val bean = list.get(i)
            val beanData = ArrayList<String>()
            beanData.add(i.toString() + "")
            beanData.add(bean.user_id)
            when (bean.valid_status) {
                "1" -> beanData.add("待审核")
                "2" -> beanData.add("不合格")
                "3" -> beanData.add("已完成")
            }
            // The clock's current display, so every row in one export gets the same export time.
            beanData.add(tv_colok.text.toString())
            beanData.add(bean.log_time)
            beanData.add(bean.finish_time)

            var texts = StringBuffer()
            var images = StringBuffer()
            bean.valid_info.forEach {
                // Categories 3 and 4 count as text, all others as images. Steps with categories 3,
                // 1, 4 and infos a, u, b give texts a|b and images u, since "|" goes in only once
                // a buffer has content.
                if (it.step_category == "3" || it.step_category == "4") {
                    texts.append(if (texts.isNotEmpty()) "|" else "").append(it.step_info)
                } else {
                    images.append(if (images.isNotEmpty()) "|" else "").append(it.step_info)
                }
            }

            beanData.add(texts.toString())
            beanData.add(images.toString())
            recordList?.add(beanData)
        }
        return recordList!!
    }

}
