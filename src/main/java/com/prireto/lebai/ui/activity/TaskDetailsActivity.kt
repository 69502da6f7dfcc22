/*
 * Shows one task as a RecyclerView list: a header with task, reward, progress and publisher
 * details, one row per task step, and a footer with the submit button. initView inflates the
 * header and footer, caches their child views in fields and asks the presenter for data. setData
 * then fills the header from the TaskDetailsBean and appends step rows to the list behind the
 * adapter. The tasklog_id string, set by setData and signUpSucceed, gates the row actions: "0"
 * shows a sign-up prompt instead. An image upload is a round trip: a tap records the row in
 * adapter_check, the picker result goes to the presenter, and addPhoto writes the uploaded path
 * into that row.
 */
package com.prireto.lebai.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import cc.shinichi.library.ImagePreview

import com.example.zhouwei.library.CustomPopWindow
import com.prireto.lebai.R
import com.prireto.lebai.adapter.TaskDetailsAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.MultipleItem
import com.prireto.lebai.bean.SelectBean
import com.prireto.lebai.bean.TaskDetailsBean
import com.prireto.lebai.mvp.contract.TaskDetailsContract
import com.prireto.lebai.mvp.presenter.TaskDetailsPresenter
import com.prireto.lebai.util.MessageEvent
import com.prireto.lebai.util.XImage
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 任务详情页
 */
class TaskDetailsActivity : BaseActivity(), TaskDetailsContract.View {
    /**
     * Flips fans and the follow label relative to their current state. This relies on fans still
     * matching the request sent by the tvText click, which sends "2" when fans is "1" and "1"
     * otherwise.
     */
    override fun addFollowSucceed(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        if (fans == "1") {
            fans = "0"
            tvText?.text = "+关注"
        } else {
            fans = "1"
            tvText?.text = "已关注"
        }
    }

    override fun layoutId() = R.layout.activity_task_details

    override fun useEventBus() = true

    override fun start() {}

    /**
     * Position of the row whose child view was last tapped. It is set by the item-child listener
     * and read again by onActivityResult and addPhoto to choose which row gets the uploaded image.
     */
    var adapter_check = 0
    /**
     * Ignores index and code and writes into the row at adapter_check, so a tap on another row
     * before the upload returns sends the image to that later row.
     */
    override fun addPhoto(lists: SelectBean, index: Int, code: Int) {
        adapter.data[adapter_check].img = "https://server.example/" + lists.phote
        adapter.notifyDataSetChanged()
    }

    var mCustomPopWindow: CustomPopWindow? = null
    var lists = mutableListOf<MultipleItem>()
    /**
     * Built on first use around lists, the same list that setData appends rows to before
     * notifying.
     */
    private val adapter by lazy { TaskDetailsAdapter(lists) }
    var tvBatch: TextView? = null
    var headView: View? = null
    var footView: View? = null
    /**
     * Attached in the init block, at construction time before any lifecycle callback, and detached
     * in onDestroy.
     */
    internal val mPresenter by lazy { TaskDetailsPresenter(this) }
    /**
     * Request code handed to the picker and matched again in onActivityResult.
     */
    var IMGREQUEST = 546

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        // Keeps the current instance in a static field, until it is destroyed, so that other code can reach this activity.
        activity = this
        // Task id from the launching intent's "id" extra. setData later replaces it with the id
        // from the loaded bean.
        id = intent.getStringExtra("id")
        val iv_right = findViewById<ImageView>(R.id.iv_right)
        iv_right.visibility = View.VISIBLE
        // A fresh popup is built on every tap. handleLogic wires the menu items before the window
        // is created, and the window is kept in mCustomPopWindow so that item clicks can dismiss
        // it.
        iv_right.onClick {
            val contentView = LayoutInflater.from(this@TaskDetailsActivity).inflate(R.layout.pop_menu, null)
            //处理popWindow 显示内容
            handleLogic(contentView)
            mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this@TaskDetailsActivity)
                    .setView(contentView)
                    .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                    .setBgDarkAlpha(0.7f) // 控制亮度
                    .create()
                    .showAsDropDown(findViewById<ImageView>(R.id.iv_right), -200, -40)
        }

        findViewById<TextView>(R.id.tv_title).text = "任务详情"
        findViewById<ImageView>(R.id.iv_left).onClick { finish() }
        // Header and footer are inflated without a parent and only attached to the adapter in
        // initData. Their children are cached here so setData can fill them in.
        headView = View.inflate(this, R.layout.list_head_task, null)
        footView = View.inflate(this, R.layout.list_foot_task, null)
        btnSubmit = footView?.findViewById(R.id.btn_submit)
        tvBatch = footView?.findViewById<TextView>(R.id.tv_batch)
        tvTaskName = headView?.findViewById<TextView>(R.id.tv_task_title)
        constraint = headView?.findViewById<ConstraintLayout>(R.id.constraint)
        tvPrice = headView?.findViewById(R.id.tv_price)
        tvSub = headView?.findViewById(R.id.tv_sub)
        tvShop = headView?.findViewById(R.id.tv_shop)
        tvMake = headView?.findViewById(R.id.tv_make)
        progressbar = headView?.findViewById(R.id.progressBar)
        tvRes = headView?.findViewById(R.id.tv_res)
        fbl = headView?.findViewById(R.id.fbl)
        tvDescribe = headView?.findViewById(R.id.tv_describe)
        tvCond = headView?.findViewById(R.id.tv_cond)
        tvTime = headView?.findViewById(R.id.tv_time)
        tvTime2 = headView?.findViewById(R.id.tv_time2)
        ivHead = headView?.findViewById(R.id.iv_head)
        tvName = headView?.findViewById(R.id.tv_name)
        tvIntegral = headView?.findViewById(R.id.tv_integral)
        tvText = headView?.findViewById<TextView>(R.id.textView)
        ivPhone = headView?.findViewById(R.id.iv_phone)
        tvBatch?.onClick {
            finish()
        }
        tvText?.onClick {
            if (fans == "1") {
                mPresenter.addFollow(user_id, "2")
            } else {
                mPresenter.addFollow(user_id, "1")
            }
        }
        // Opens the dialer, not a direct call, with the publisher number. phone stays "" until
        // setData fills it.
        ivPhone?.onClick {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        btnSubmit?.onClick { v -> TaskDetailsActivitySubmitClick(this@TaskDetailsActivity)(this, v) }
        // The avatar and the shop label both open the publisher page with the user_id that setData
        // stores.
        ivHead?.onClick {
            startActivity<IssuerDetailsActivity>("user_id" to user_id)
        }
        tvShop?.onClick {
            startActivity<IssuerDetailsActivity>("user_id" to user_id)
        }
        // user_id is still "" at this point; the returned bean supplies it through setData.
        mPresenter.getData(id, user_id)
    }

    override fun initData() {
        adapter.addHeaderView(headView)
        adapter.addFooterView(footView)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        // Every branch first records the tapped position, so a later picker result knows its row.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            adapter_check = position
            when (view.id) {
                R.id.tv_copy -> {
                    // Copying the row's step_src to the clipboard is refused only while tasklog_id
                    // is "0".
                    if (tasklog_id == "0") {
                        Toast.makeText(this, "请先报名", Toast.LENGTH_SHORT).show()
                    } else {
                        val cbm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val data = this.adapter.data[position].step_src
                        cbm.text = data
                        Toast.makeText(this, "复制到剪贴板成功", Toast.LENGTH_SHORT).show()
                    }
                }
                // Both image views open the same full-screen preview of step_img. They are refused
                // while tasklog_id is empty or "0".
                R.id.iv_give -> {
                    if (tasklog_id.isEmpty()) {
                        Toast.makeText(this, "请先报名", Toast.LENGTH_SHORT).show()
                    } else if (tasklog_id == "0") {
                        Toast.makeText(this, "请先报名", Toast.LENGTH_SHORT).show()
                    } else {
                        ImagePreview.getInstance()
                                .setContext(this)
                                .setFolderName("helpReady")
                                .setImage(this.adapter.data[position].step_img)
                                .start()
                    }
                }
                R.id.iv_img -> {
                    if (tasklog_id.isEmpty()) {
                        Toast.makeText(this, "请先报名", Toast.LENGTH_SHORT).show()
                    } else if (tasklog_id == "0") {
                        Toast.makeText(this, "请先报名", Toast.LENGTH_SHORT).show()
                    } else {
                        ImagePreview.getInstance()
                                .setContext(this)
                                .setFolderName("helpReady")
                                .setImage(this.adapter.data[position].step_img)
                                .start()
                    }
                }
                // Opens the single-image picker. The result comes back through onActivityResult
                // with IMGREQUEST.
                R.id.tv_post -> {
                    if (tasklog_id.isEmpty()) {
                        Toast.makeText(this, "请先报名", Toast.LENGTH_SHORT).show()
                    } else if (tasklog_id == "0") {
                        Toast.makeText(this, "请先报名", Toast.LENGTH_SHORT).show()
                    } else {
                        showImgPicker(IMGREQUEST)
                    }
                }
                // Clears the row's chosen image locally, without any presenter call.
                R.id.iv_del -> {
                    this.adapter.data[position].img = ""
                    this.adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Closes the page when a MessageEvent with this exact text is received on the main thread.
     * Subscription depends on useEventBus returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.mesage == "提交任务成功") {
            finish()
        }
    }

    var lists2: TaskDetailsBean? = null
    /**
     * The bean is also kept in lists2 so the share text in handleLogic can use its title, price
     * and ids.
     */
    override fun setData(lists: TaskDetailsBean) {
        lists2 = lists
        id = lists.id
        user_id = lists.user_id
        tvTaskName?.text = lists.title
        tvPrice?.text = "赏金￥${lists.price}"
        tvSub?.text = "已赚到赏金：${lists.task_come}   剩余名额：${lists.task_num}个"
        tvMake?.text = "已赚到：${lists.task_come_rate}%"
        tvRes?.text = "剩余：${lists.task_num_rate}%"
        // task_come_rate is treated as a percentage. For example, 35 gives 35 on a ProgressBar
        // with the default max of 100.
        progressbar?.progress = lists.task_come_rate
        tvDescribe?.text = lists.remark
        tvCond?.text = lists.requir
        tvTime?.text = lists.end_time
        tvTime2?.text = "${lists.auth_time}天"
        tasklog_id = lists.tasklog_id
        // is_user "-1" hides both footer actions. Otherwise tasklog_id "0" means not signed up
        // yet: the button reads as sign-up and the adapter gets sign 0. Any other value shows
        // submit with valid_time and sign 1.
        if (lists.is_user == "-1") {
            btnSubmit?.visibility = View.GONE
            tvBatch?.visibility = View.GONE
        } else if (tasklog_id == "0") {
            btnSubmit?.text = "立即报名"
            adapter.setSign(0)
        } else {
            btnSubmit?.text = "提交(剩余${lists.valid_time})"
            adapter.setSign(1)
        }
        val user = lists.user
        // A null user.fans hides the whole publisher block, and the name, points, follow state and
        // phone are then left unset.
        if (user.fans == null) {
            constraint?.visibility = View.GONE
        } else {
            constraint?.visibility = View.VISIBLE
            tvName?.text = user.nick_name
            tvIntegral?.text = "荣誉积分：${user.points}分"
            fans = user.fans
            if (fans == "1") {
                tvText?.text = "已关注"
            } else {
                tvText?.text = "+关注"
            }
            phone = user.mobile
            XImage.loadHeadImage(ivHead!!, user.head_pic)
        }
        // When the task id is "-1", one clickable tag from tag_name2 is shown, which opens
        // SeachActivity with that tag as "id". Otherwise there is one plain tag per tag_name
        // entry. Tag views are added to fbl without removing earlier ones.
        if (id == "-1") {
            val view = View.inflate(this, R.layout.mytextview, null)
            view.findViewById<TextView>(R.id.tv_4).apply {
                this.backgroundResource = R.drawable.home_text_bg
                this@apply.text = lists.tag_name2
                this@apply.onClick {
                    Intent(this@TaskDetailsActivity, SeachActivity::class.java).apply {
                        putExtra("id", lists.tag_name2)
                        startActivity(this)
                    }
                }
            }
            fbl?.addView(view)
        } else {
            lists.tag_name.forEach {
                val view = View.inflate(this, R.layout.mytextview, null)
                view.findViewById<TextView>(R.id.tv_4).apply {
                    this.backgroundResource = R.drawable.home_text_bg2
                    this@apply.text = it.tag_name
                }
                fbl?.addView(view)
            }
        }

        // Every task gets one intro row first, with id "-1". When task_code is "1" it is a type-2
        // row showing the QR code image; otherwise it is a type-1 row carrying the link. Rows are
        // appended to the list backing the adapter, and setData does not clear that list; the
        // adapter is told once all rows are in.
        if (lists.task_code == "1") {
            this.lists.add(MultipleItem(MultipleItem.CODE).apply {
                this.id = "-1"
                this.step_img = "https://server.example/" + lists.qrcode
                this.step_text = lists.desc
                this.step_src = ""
                this.step_category = ""
                this.step_check = "1"

            })
        } else {
            this.lists.add(MultipleItem(MultipleItem.HTTP).apply {
                this.id = "-1"
                this.step_img = ""
                this.step_text = lists.desc
                this.step_src = lists.link_url
                this.step_category = ""
                this.step_check = "1"

            })
        }
        // Maps step_category to the row type: "1" TEXT_IMG, "2" CODE, "3" ELSE. "4" and any
        // unmatched value, for example "7", stay HTTP.
        lists.sept.forEach {
            var type = MultipleItem.HTTP
            when (it.step_category) {
                "1" -> {
                    type = MultipleItem.TEXT_IMG
                }
                "2" -> {
                    type = MultipleItem.CODE
                }
                "3" -> {
                    type = MultipleItem.ELSE
                }
                "4" -> {
                    type = MultipleItem.HTTP
                }
            }
            this.lists.add(MultipleItem(type).apply {
                this.id = it.id
                // The base address is prefixed even when it.step_img is empty.
                this.step_img = "https://server.example/" + it.step_img
                this.step_text = it.step_text
                this.step_src = it.step_src
                this.step_category = it.step_category
                this.step_check = it.step_check
                this.step_check = it.step_check
            })
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 打开图片选择器
     */
    private fun showImgPicker(state: Int) {

        // Opens the gallery for exactly one image with compression on, so the result carries a
        // compressPath. Crop is off, so the crop settings below it do not apply.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .enableCrop(false)// 是否裁剪
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .compress(true)// 是否压缩 true or false
                .forResult(state)//结果回调onActivityResult code
    }

    var path = ""

    /**
     * Acts only on RESULT_OK with IMGREQUEST. It takes the first, and in single mode the only,
     * selected file's compressed path and passes it to the presenter with the row index and
     * request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                IMGREQUEST -> {
                    path = selectList[0].compressPath
                    mPresenter.addPhoto(path, adapter_check, IMGREQUEST)
                }
            }
            //压缩图片会返回 图片路径
        }
    }

    var fbl: FlexboxLayout? = null
    var tvTaskName: TextView? = null
    var tvPrice: TextView? = null
    var tvSub: TextView? = null
    var tvShop: TextView? = null
    var tvMake: TextView? = null
    var progressbar: ProgressBar? = null
    var tvRes: TextView? = null
    var tvDescribe: TextView? = null
    var tvCond: TextView? = null
    var tvTime: TextView? = null
    var tvTime2: TextView? = null
    var ivHead: CircleImageView? = null
    var tvName: TextView? = null
    var tvIntegral: TextView? = null
    var tvText: TextView? = null
    var ivPhone: ImageView? = null
    var btnSubmit: Button? = null
    var constraint: ConstraintLayout? = null
    /**
     * "" before data arrives, "0" when not signed up, otherwise the value from the bean or from
     * signUpSucceed.
     */
    var tasklog_id = ""

    var user_id = ""
    /**
     * "1" means the user already follows the publisher. Any other value is treated as not
     * following.
     */
    var fans = ""
    var id = ""
    var phone = ""

    /**
     * Hands info to ResultActivity as the "time" extra and closes this page.
     */
    override fun poastSucceed(info: String) {
        startActivity<ResultActivity>("time" to info)
        finish()
    }

    /**
     * Switches the adapter to signed-up mode and stores the new tasklog_id, which unlocks the
     * copy, preview and upload taps. It also relabels the button with the remaining valid_time.
     */
    override fun signUpSucceed(bean: TaskDetailsBean) {
        adapter.setSign(1)
        adapter.notifyDataSetChanged()
        tasklog_id = bean.tasklog_id
        btnSubmit?.text = "提交(剩余${bean.valid_time})"
    }

    /**
     * One listener serves all six menu items and dismisses the popup before acting.
     */
    private fun handleLogic(contentView: View?) {
        val listener1 = View.OnClickListener {
            mCustomPopWindow?.dissmiss()
            when (it.id) {
                R.id.tv_explain -> startActivity<WebActivity>("title" to "提交违规说明", "url" to "https://server.example/index.php/Api/IndexApi/articleInfo/id/4")
                R.id.tv_statement -> startActivity<WebActivity>("title" to "免责声明", "url" to "https://server.example/index.php/Api/IndexApi/articleInfo/id/5")
                R.id.tv_screenshot -> startActivity<WebActivity>("title" to "如何截图", "url" to "https://server.example/index.php/Api/IndexApi/articleInfo/id/6")
                R.id.tv_report -> startActivity<ReportActivity>("task_id" to id)
                R.id.tv_share -> {
                    // Before setData runs, lists2 is null and each ?. part renders as the text
                    // null.
                    val webLinkContent = "【${lists2?.title}赏${lists2?.price}元】推荐给你这个悬赏，快来和我一起瓜分红包。复制这条消息后￥${lists2?.id}|${lists2?.user_id}￥打开任务通搜索"
                    val cbm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cbm.text = webLinkContent
                    Toast.makeText(this, "复制成功，可以发给朋友们了。", Toast.LENGTH_SHORT).show()
                }
                R.id.tv_help -> {
                    startActivity<HelpActivity>()
                }
            }
        }
        contentView?.findViewById<TextView>(R.id.tv_explain)?.setOnClickListener(listener1)
        contentView?.findViewById<TextView>(R.id.tv_statement)?.setOnClickListener(listener1)
        contentView?.findViewById<TextView>(R.id.tv_screenshot)?.setOnClickListener(listener1)
        contentView?.findViewById<TextView>(R.id.tv_report)?.setOnClickListener(listener1)
        contentView?.findViewById<TextView>(R.id.tv_share)?.setOnClickListener(listener1)
        contentView?.findViewById<TextView>(R.id.tv_help)?.setOnClickListener(listener1)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Clears the static reference only if it still points at this instance, so an older
        // instance being destroyed does not wipe a newer one.
        if (activity === this) activity = null
    }

    /**
     * Holds the activity reference set in initView. SuppressLint silences the lint warning about
     * keeping an Activity in a static field.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var activity: Activity? = null
    }
}
