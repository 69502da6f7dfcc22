/*
 * Lets the user pick and crop three identity images (front, reverse and photo), previews them, and
 * sends their local compressed paths to the presenter, while showing a review state taken from the
 * launching intent. initView reads the state and stored image names from the intent, wires the
 * click handlers, and sets the status text and submit button to match the state. onActivityResult
 * routes each picked image to its slot by request code. setData, called back by the presenter,
 * shows the returned message, posts a MessageEvent on EventBus and closes the screen. The
 * presenter is attached in init and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.mvp.contract.RealContract
import com.prireto.lebai.mvp.presenter.RealPresenter
import com.prireto.lebai.util.MessageEvent
import com.prireto.lebai.util.XImage
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_real.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Describe：实名认证
 */
class RealActivity : BaseActivity(), RealContract.View {

    /**
     * Lazy, but the init block reads it during construction, so it is actually created together
     * with the activity object.
     */
    private val mPresenter by lazy {
        RealPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_real

    /**
     * Request codes given to forResult and matched again in onActivityResult to decide which slot
     * receives the picked image.
     */
    val PHOTO = 273
    val FRONT = 274
    val REVERSE = 275

    //0待审核1通过-1未认证2拒绝
    var audit_state = ""
    /**
     * Names appended to a fixed base URL, used only to show the already submitted images when the
     * state is "0" or "1".
     */
    var idcard_front = ""
    var idcard_opposite = ""
    var idcard_photo = ""

    /**
     * Local compressed paths of newly picked images; they stay empty until a pick returns and are
     * sent unchanged on submit.
     */
    var path_photo = ""
    var path_front = ""
    var path_reverse = ""

    override fun initData() {
    }

    override fun initView() {
        tv_title.text = "实名认证"
        iv_left.onClick {
            finish()
        }

        audit_state = intent.getStringExtra("audit_state")
        idcard_front = intent.getStringExtra("idcard_front")
        idcard_opposite = intent.getStringExtra("idcard_opposite")
        idcard_photo = intent.getStringExtra("idcard_photo")

        // Picking is only possible in states "-1" and "2", so images under review or already
        // approved cannot be replaced.
        iv_front.onClick {
            if (audit_state == "-1" || audit_state == "2") {
                showSelector(FRONT)
            }
        }

        iv_rev.onClick {
            if (audit_state == "-1" || audit_state == "2") {
                showSelector(REVERSE)
            }
        }

        iv_photo.onClick {
            if (audit_state == "-1" || audit_state == "2") {
                showSelector(PHOTO)
            }
        }

        // Sends whatever paths are set; a slot that was never picked goes out as an empty string.
        btn_submit.onClick {
            mPresenter.getData(path_front, path_reverse, path_photo)
        }

        // States not matched here, including "-1", keep the layout's default look.
        when (audit_state) {
            "0" -> {
                val drawable = resources.getDrawable(R.mipmap.me_verify_icon_review_s)
                // setCompoundDrawables draws nothing without bounds, so the bounds are taken from
                // the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_2.setCompoundDrawables(null, drawable, null, null)
                tv_2.text = "正在审核"
                tv_2.setTextColor(resources.getColor(R.color.color_a239))
                // The button is disabled and restyled, not hidden, while review is pending; in
                // state "1" it is removed with GONE instead.
                btn_submit.isEnabled=false
                btn_submit.setBackgroundResource(R.drawable.btn_bg2)
                XImage.loadBlurredImage(iv_front, "https://files.example/" + idcard_front)
                XImage.loadBlurredImage(iv_rev, "https://files.example/" + idcard_opposite)
                XImage.loadBlurredImage(iv_photo, "https://files.example/" + idcard_photo)
            }

            "1" -> {
                val drawable = resources.getDrawable(R.mipmap.me_verify_icon_finish)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_2.setCompoundDrawables(null, drawable, null, null)
                tv_2.setTextColor(resources.getColor(R.color.color_main))
                tv_2.text = "已认证"
                btn_submit.visibility = View.GONE
                XImage.loadBlurredImage(iv_front, "https://files.example/" + idcard_front)
                XImage.loadBlurredImage(iv_rev, "https://files.example/" + idcard_opposite)
                XImage.loadBlurredImage(iv_photo, "https://files.example/" + idcard_photo)

            }

            "2" -> {
                val drawable = resources.getDrawable(R.mipmap.me_verify_icon_review_n)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_2.setCompoundDrawables(null, drawable, null, null)
                tv_2.setTextColor(resources.getColor(R.color.color_99))
                tv_2.text = "已拒绝"
                // Server images are not loaded for a rejection, which leaves the slots empty for
                // new picks before resubmitting.
                btn_submit.visibility = View.VISIBLE

            }

        }
    }

    /**
     * The request code passed in comes back unchanged as requestCode in onActivityResult, which is
     * how the three slots are told apart.
     */
    private fun showSelector(requstCode: Int) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)//单选
                .enableCrop(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .compress(true)
                .forResult(requstCode)
    }

    override fun start() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the earlier path and preview as they were; only the first entry
        // is read because selection is single.
        if (resultCode == Activity.RESULT_OK) {
            var list = PictureSelector.obtainMultipleResult(data)
            if (requestCode == PHOTO) {
                path_photo = list.get(0).compressPath
                Glide.with(this).load(path_photo).into(iv_photo)
            } else if (requestCode == FRONT) {
                path_front = list.get(0).compressPath
                Glide.with(this).load(path_front).into(iv_front)
            } else if (requestCode == REVERSE) {
                path_reverse = list.get(0).compressPath
                Glide.with(this).load(path_reverse).into(iv_rev)
            }

        }
    }

    /**
     * Runs after the presenter finishes a submit: the toast shows the presenter's string, then the
     * event is posted before finish so listeners get it while this screen still exists.
     */
    override fun setData(lists: String) {
        val toast=Toast.makeText(this,lists,Toast.LENGTH_SHORT)
        toast.show()
        val messageEvent=MessageEvent()
        messageEvent.setMesage("保存个人信息")
        EventBus.getDefault().post(messageEvent)
        finish()
    }

    /**
     * Pairs with the attachView call in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
