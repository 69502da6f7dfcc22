/*
 * Shows the signed-in user's profile, lets the user change nickname, sex, birthday and avatar, and
 * saves the changes through the presenter. Saving always sends nickname, sex code and birthday
 * first. When that save succeeds, a newly picked avatar is uploaded next. Only the last successful
 * step shows a toast, posts a "保存个人信息" event on EventBus and closes the screen. The path field
 * links the gallery result to this save chain. The birthday picker is built once, at the end of
 * initView.
 */
package com.prireto.lebai.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Toast

import com.bigkoo.pickerview.TimePickerView
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.UserBean
import com.prireto.lebai.mvp.contract.UserInfoEditContract
import com.prireto.lebai.mvp.presenter.UserInfoEditPresenter
import com.prireto.lebai.util.MessageEvent
import com.prireto.lebai.util.XImage
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_user_info_edit.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.selector
import org.jetbrains.anko.sdk25.coroutines.onClick

/*
* 个人信息界面
* */
class UserInfoEditActivity : BaseActivity(), UserInfoEditContract.View {

    private val mPresenter by lazy {
        UserInfoEditPresenter(this)
    }

    /**
     * The presenter is created and attached while the activity is constructed, before any
     * lifecycle callback runs, and stays attached until onDestroy.
     */
    init {
        mPresenter.attachView(this)
    }

    /*
    *  性别选择
    * */
    var sex = listOf("男", "女")
    /**
     * Holds the compressed path of the avatar picked in this session; it stays empty until a
     * gallery pick returns.
     */
    var path: String = ""

    override fun saveheadSucceed(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        val messageEvent = MessageEvent()
        messageEvent.mesage = "保存个人信息"
        EventBus.getDefault().post(messageEvent)
        this.finish()
    }

    override fun saveUserDataSucceed(info: String) {
        // With no new avatar the profile save is the final step; otherwise saveHead runs and
        // saveheadSucceed finishes the screen instead.
        if (path.isEmpty()){
            Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
            val messageEvent = MessageEvent()
            messageEvent.mesage = "保存个人信息"
            EventBus.getDefault().post(messageEvent)
            this.finish()
        } else {
            mPresenter.saveHead(path)
        }
    }

    override fun getUserDataSuceed(beans: UserBean) {
        XImage.loadImage(img_head,beans.head_pic)
        tv_nickname.setText(beans.nick_name)
        tv_id.text = beans.user_id
        // Server sex codes map "1" to 男 and "2" to 女; any other value, null included, shows 保密.
        tv_sex.text = if (beans.sex == "1") "男" else if (beans.sex == "2")"女" else "保密"
        tv_phone.text = beans.mobile
        tv_bir.text = beans.birthday
    }

    override fun initView() {
        tv_title.text = "个人信息"

        iv_left.onClick {
            finish()
        }

        tv_right.visibility = View.VISIBLE
        tv_right.text = "保存"
        tv_right.onClick {
            // Reverse of the display mapping above, so 保密 or any other text is sent as "0".
            val tvSex = if(tv_sex.text.toString() == "男") "1" else if(tv_sex.text.toString() == "女") "2" else "0"
            mPresenter.saveUserData(
                tv_nickname.text.toString().trim(),
                tvSex,
                tv_bir.text.toString().trim()
            )
        }

        ll_sex.onClick {
            selector("选择性别", sex, { dialogInterface, i ->
                tv_sex.text = sex.get(i)
            })
        }

        ll_edit_head.onClick {
            PictureSelector.create(this@UserInfoEditActivity)
                .openGallery(PictureMimeType.ofImage())// 图片
                .selectionMode(PictureConfig.SINGLE)// 单选多选模式
                .enableCrop(true)// 是否裁剪
                .circleDimmedLayer(true)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .compress(true)// 是否压缩
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }

        ll_bir.onClick {
            hideKeyboard(this@UserInfoEditActivity)
            // pvTime is assigned by initTimePicker at the end of initView, and the ?. call does
            // nothing while it is still null.
            pvTime?.show()

        }
        initTimePicker()
    }

    override fun initData() {
        mPresenter.getData()
    }

    /*
    * 选择出生日期
    * */
    private var pvTime: TimePickerView? = null
    private fun initTimePicker() {

        val selectedDate = Calendar.getInstance() // 当前日期
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so the selectable range runs from 1940-01-23 to
        // 2050-12-28.
        startDate.set(1940, 0, 23)  // 其中月份my.month需要-1 如果是2017-03-20 则为2017,2,20
        //设置终止时间
        val endDate = Calendar.getInstance()
        endDate.set(2050, 11, 28)
        //时间选择器
        pvTime = TimePickerView.Builder(
            this,
            TimePickerView.OnTimeSelectListener { date, v -> tv_bir.text = getTime(date) })  //年月日时分秒 的显示与否
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(false).setDividerColor(Color.DKGRAY)
            .setContentSize(21).setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
            .setDecorView(null)
            .build()
    }

    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        // A pick of 5 March 1990 becomes "1990-03-05", the same form tv_bir shows when the profile
        // loads.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /*
    *  头像选择
    * */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Selection mode is single, so the first entry is the picked image; compressPath
                // is used because compress(true) was requested.
                var media = selectList[0]
                path = media.compressPath
                XImage.headImage(img_head, path, 1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in init.
        mPresenter.detachView()
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_user_info_edit
    }

}
