/*
 * Lets the user report a task by reading the task id from the launching intent and collecting a
 * text description plus an optional gallery image, then submitting all three through the
 * presenter. The image path starts empty and is filled only after a successful pick, so a report
 * without a photo is sent with an empty path. When the presenter returns a message, it is shown as
 * a toast and the screen closes.
 */
package com.prireto.lebai.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.bumptech.glide.Glide
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.mvp.contract.ReportContract
import com.prireto.lebai.mvp.presenter.ReportPresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import kotlinx.android.synthetic.main.activity_report.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class ReportActivity : BaseActivity(), ReportContract.View {
    private val mPresenter by lazy { ReportPresenter(this) }

    init {
        // Creates the lazy presenter during construction and attaches it before any click can
        // trigger a request.
        mPresenter.attachView(this)
    }

    var task_id = ""
    override fun layoutId() = R.layout.activity_report

    var path = ""
    override fun initView() {
    }

    override fun initData() {
        tv_title.text = "举报"
        iv_left.onClick {
            finish()
        }
        task_id = intent.getStringExtra("task_id")
        btn_ok.onClick {
            mPresenter.getData(task_id, et.text.toString(), path)
        }
        iv_photo.onClick {
            // Opens the gallery for a single compressed image; the result comes back in
            // onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(this@ReportActivity).openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .enableCrop(false)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(true)
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)

        }
    }

    override fun start() {
    }

    override fun setData(lists: String) {
        Toast.makeText(this, lists, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the previous path and preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择
                    val media = selectList[0]
                    // The compressed file's path is kept because compress(true) was requested; the
                    // same path is shown as the preview and sent on submit.
                    path = media.compressPath
                    Glide.with(this).load(path).into(iv_photo)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
