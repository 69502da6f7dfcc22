/*
 * Shows one submitted task record for review and lets the reviewer page through records, approve
 * one, reject it with a reason and an image, or report it. initView wires the controls and asks
 * mPresenter.getData for page p of the record id taken from the intent. The presenter answers
 * through setData(bean), which refills the step list, or through setData(), which rolls the page
 * back when no record exists. Reject and report share one dialog built in initDialog, and
 * showDialog or showDialog2 reconfigures it before showing it. A picked image goes through
 * onActivityResult to mPresenter.addPhoto, and the returned address comes back through addPhoto
 * into urlImg.
 */
package com.prireto.lebai.ui.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cc.shinichi.library.ImagePreview

import com.prireto.lebai.R
import com.prireto.lebai.adapter.AuditAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.AuditBean
import com.prireto.lebai.bean.AuditMultipleItem
import com.prireto.lebai.bean.SelectBean
import com.prireto.lebai.mvp.contract.AuditContract
import com.prireto.lebai.mvp.presenter.AuditPresenter
import com.prireto.lebai.util.XImage
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton

import kotlinx.android.synthetic.main.activity_audit.*

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Implements the AuditContract.View callbacks that AuditPresenter calls after its requests finish.
 */
class AuditActivity : BaseActivity(),AuditContract.View{
    /**
     * A single dialog instance serves both reject and report; only its texts, visibility and
     * button listeners change between uses.
     */
    private var dialog: AlertDialog? = null
    var tvOk: TextView? = null
    var tvNo: TextView? = null
    var tv1: TextView? = null
    var tvDtitle: TextView? = null
    var et: EditText? = null
    var ivImg: ImageView? = null

    override fun start() {
    }

    /**
     * The address returned for the uploaded image is kept for the reject and report requests and shown in the
     * dialog preview.
     */
    override fun addPhoto(lists: SelectBean) {
        urlImg=lists.phote
        XImage.loadImage(ivImg!!, lists.phote)
    }

    // No record in the requested direction: disable that arrow and undo the page step
    override fun setData() {
        // index tells which arrow caused the empty result. For example, with p at 3, tapping next
        // makes p 4; if nothing comes back, this sets p to 3 again and disables next.
        if (index==1){
            iv_next.setImageResource(R.mipmap.makemoney_invite_btn_next_dis)
            iv_next.isClickable=false
            p--
        }else{
            iv_last.setImageResource(R.mipmap.makemoney_invite_btn_previous_dis)
            iv_last.isClickable=false
            p++
        }
    }


    override fun initView() {
        // This id is sent with every page request, and only p changes between requests.
        id = intent.getStringExtra("id")
        iv_left.onClick { finish() }
        btn_no.onClick {
            showDialog()
        }
        btn_yes.onClick {
            CircleDialog.Builder(this@AuditActivity)
                    .setTitle("提示")
                    .setText("通过审核")
                    .setTextColor(Color.parseColor("#515151"))
                    .setPositive("确定") {
                        // Approval sends code "6" with no reason and no image.
                        mPresenter.handleTaskLog(tasklog_id,"6","","")
                    }
                    .configPositive(configButton)
                    .setNegative("取消", null)
                    .configNegative(configButton2)
                    .show()
        }
        tv_right.onClick {
            showDialog2()
        }
        tv_title.text = "审核"
        tv_right.text = "举报"
        tv_right.visibility = View.VISIBLE
        iv_last.onClick {
            // The direction is stored before the request so that setData() knows which arrow to
            // disable and which way to undo p.
            index = 0
            p--
            mPresenter.getData(id, p)
        }
        iv_next.onClick {
            index = 1
            p++
            mPresenter.getData(id, p)
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // Both child views act on the row's step_info: the image view previews it as an image
        // source, and the copy button puts it on the clipboard.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_img) {
                ImagePreview.getInstance().setContext(this).setFolderName("helpReady")
                        .setImage(adapter.data[position].step_info)
                        .start()
            } else if (view.id == R.id.tv_copy) {
                var systemService = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                systemService.setText(adapter.data[position].step_info)
                Toast.makeText(this, "复制到剪贴板成功", Toast.LENGTH_SHORT).show()
            }
        }
        mPresenter.getData(id, p)
    }

    var view: View? = null

    override fun initData() {
        initDialog()
    }

    private fun initDialog() {
        val view = View.inflate(this, R.layout.dialog_audit_n, null)
        tvOk = view.find(R.id.tv_ok)
        tvNo = view.find(R.id.tv_no)
        tv1 = view.find(com.lnkj.helpready.R.id.tv_1)
        tvDtitle = view.find(R.id.tv_d_title)
        et = view.find(com.lnkj.helpready.R.id.et)
        ivImg = view.find(R.id.iv_img)

        // Opens a single-image gallery picker with compression on; the result arrives in
        // onActivityResult under IMGREQUEST.
        ivImg?.onClick {
            PictureSelector.create(this@AuditActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .enableCrop(false)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(true)
                    .compress(true)
                    .forResult(IMGREQUEST)
        }
        dialog = AlertDialog.Builder(this@AuditActivity, R.style.dialogNoBg)
                .setView(view)
                .create()
    }

    var urlImg=""
    private fun showDialog() {
        // Reject mode shows the image row so the reviewer can attach a picture.
        tv1?.visibility = View.VISIBLE
        ivImg?.visibility = View.VISIBLE
        tvDtitle?.text = "审核失败"
        et?.hint = "请输入不合格的原因，4-25字"
        dialog?.show()
        // The listeners are assigned again on each show, so the shared OK button sends whichever
        // code the most recently opened mode set.
        tvOk?.onClick {
            dialog?.dismiss()
            // Rejection is sent with code "5", the typed reason and urlImg, which addPhoto fills
            // in.
            mPresenter.handleTaskLog(tasklog_id,"5",et?.text.toString(),urlImg)
        }
        tvNo?.onClick {
            dialog?.dismiss()
        }
    }

    private fun showDialog2() {
        // Report mode hides the image controls.
        tv1?.visibility = View.GONE
        ivImg?.visibility = View.GONE
        tvDtitle?.text = "举报"
        et?.hint = "请输入举报理由和内容"
        tvOk?.onClick {
            dialog?.dismiss()
            // Report sends code "7". It still passes urlImg, which keeps any address stored by an
            // earlier addPhoto.
            mPresenter.handleTaskLog(tasklog_id,"7",et?.text.toString(),urlImg)
        }
        tvNo?.onClick {
            dialog?.dismiss()
        }
        dialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled picks are ignored. Only the first selected item is used, and its compressed
        // file path is what gets uploaded.
        if (resultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainMultipleResult(data)
            if (requestCode == IMGREQUEST) {
                path = list[0].compressPath
                // ivImg is assigned only by initDialog, so an upload starts only after the dialog
                // views exist.
                if (ivImg != null) {
                    mPresenter.addPhoto(path)
                }
            }
        }
    }

    var path = ""
    var IMGREQUEST = 546
    /**
     * The adapter is created with this same list object, and setData(bean) clears and refills it
     * in place.
     */
    var lists: MutableList<AuditMultipleItem> = ArrayList()
    private val adapter: AuditAdapter by lazy {
        AuditAdapter(lists)
    }

    override fun layoutId(): Int {
        return R.layout.activity_audit
    }

    override fun setData(bean: AuditBean) {
        // Both arrows are enabled again on every successful load, because an earlier setData() may
        // have disabled one of them.
        iv_last.setImageResource(R.mipmap.review_btn_previous)
        iv_last.isClickable=true
        iv_next.setImageResource(R.mipmap.review_btn_next)
        iv_next.isClickable=true
        // This id, not the intent id, is what approve, reject and report send.
        tasklog_id = bean.id
        tv_1.text = "做悬赏人：${bean.nick_name}(ID:${bean.user_name})"
        tv_2.text = "做悬赏用时：${bean.log_times}"
        tv_3.text = "提交时间：${bean.log_time}"
        val infos = bean.valid_info
        lists.clear()
        for (info in infos) {
            // Category "1" becomes an image row only when step_info is non-null and non-empty.
            // Category "3" always becomes a text row. Any other category is dropped.
            when {
                info.step_category == "1" -> {
                    if (info.step_info == null || info.step_info.isEmpty()) {

                    } else {
                        var aduitMulItem = AuditMultipleItem(AuditMultipleItem.IMG)
                        aduitMulItem.id = (info.step_id)
                        aduitMulItem.step_text = (info.step_text)
                        aduitMulItem.step_category = (info.step_category)
                        aduitMulItem.step_info = (info.step_info)
                        lists.add(aduitMulItem)
                    }
                }
                info.step_category == "3" -> {
                    var aduitMulItem = AuditMultipleItem(AuditMultipleItem.TEXT)
                    aduitMulItem.id = (info.step_id)
                    aduitMulItem.step_text = (info.step_text)
                    aduitMulItem.step_category = (info.step_category)
                    aduitMulItem.step_info = (info.step_info)
                    lists.add(aduitMulItem)
                }
            }
        }
        adapter.setNewData(lists)
    }

    /**
     * 1 means the last step went forward and 0 means it went back; the default is 1.
     */
    var index = 1
    var tasklog_id :String= ""
    var id: String = ""
    /**
     * Created lazily, but the init block touches it first, so the presenter exists as soon as the
     * activity is constructed.
     */
    val mPresenter: AuditPresenter by lazy { AuditPresenter(this) }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so that later presenter callbacks no longer reach this finished
        // activity.
        mPresenter.detachView()
    }

    override fun handleTaskLog(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
    }

    internal var configButton: ConfigButton
    internal var configButton2: ConfigButton

    /**
     * Runs at construction, before any lifecycle method: it attaches the view to the presenter and
     * builds the button styles used by the approval dialog.
     */
    init {
        mPresenter.attachView(this)
        // The negative button gets color_99 and the positive button gets color_main.
        configButton2 = ConfigButton { it.textColor = resources.getColor(R.color.color_99) }
        configButton = ConfigButton { it.textColor = resources.getColor(R.color.color_main) }
    }
}
