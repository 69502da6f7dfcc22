/*
 * Shows the membership tiers and the user's current membership, and lets the user buy a tier or
 * start a free trial. initData asks the presenter for the tier list and the user data. The results
 * arrive through the View callbacks: getlevel fills four price rows, and setData fills the status
 * line. Each purchase button opens a confirm dialog that calls buyMerchant with a tier code. On
 * success, setbuyMerchant reloads the user data and posts an EventBus message. The presenter is
 * attached during construction and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.graphics.Color
import android.text.Html
import android.widget.Toast

import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.UserBean
import com.prireto.lebai.bean.level
import com.prireto.lebai.mvp.contract.BuyShopContract
import com.prireto.lebai.mvp.presenter.BuyShopPresenter
import com.prireto.lebai.util.MessageEvent
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams

import kotlinx.android.synthetic.main.activity_buy_shop.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick

class BuyShopActivity : BaseActivity(), BuyShopContract.View {
    override fun getlevel(lists: List<level>) {
        try{
            // Each of the four rows is wrapped on its own, so a missing entry or bad field
            // leaves only that row's views unchanged.
            val level1 = lists[0]
            // The fields are joined to a unit suffix as strings, so a vip_time of "7" is shown as
            // "7天".
            tv_1_time.text = level1.vip_time+"天"
            tv_1_num.text = level1.max_task_num+"个"
            tv_1_price.text = level1.vip_price+"元"
        }catch (e: Exception) {
        }
        try{
            val level2 = lists[1]
            tv_2_time.text = level2.vip_time+"天"
            tv_2_num.text = level2.max_task_num+"个"
            tv_2_price.text = level2.vip_price+"元"
        }catch (e: Exception) {
        }
        try{
            val level3 = lists[2]
            tv_3_time.text = level3.vip_time+"天"
            tv_3_num.text = level3.max_task_num+"个"
            tv_3_price.text = level3.vip_price+"元"
        }catch (e: Exception) {
        }
        try{
            val level4 = lists[3]
            tv_4_time.text = level4.vip_time+"天"
            tv_4_num.text = level4.max_task_num+"个"
            tv_4_price.text = level4.vip_price+"元"
        }catch (e: Exception) {
        }

    }

    /**
     * Reloading the user data here lets setData replace the "not opened" prompt with the trial
     * status.
     */
    override fun getVipSuceed(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        mPresenter.getData()
    }

    /**
     * The user data is fetched again so tv_title2 shows the new tier. Subscribers on the default
     * EventBus then receive a MessageEvent carrying this text.
     */
    override fun setbuyMerchant(lists: UserBean) {
        Toast.makeText(this, "购买成功", Toast.LENGTH_SHORT).show()
        mPresenter.getData()
        val messageEvent = MessageEvent()
        messageEvent.mesage = "保存个人信息"
        EventBus.getDefault().post(messageEvent)
    }

    private val mPresenter: BuyShopPresenter by lazy {
        BuyShopPresenter(this)
    }
    /**
     * An init block runs while the activity is being constructed, before any lifecycle callback.
     * The lazy presenter is therefore created and attached before initView or initData can use it.
     */
    init {
        mPresenter.attachView(this)
    }
    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_buy_shop
    }

    // 取消按钮
    internal var configButton2: ConfigButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_99)
        }
    }
    // 确认按钮
    internal var configButton: ConfigButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_main)
        }
    }

    override fun initView() {
        tv_title.text = "购买商家"
        iv_left.onClick {
            finish()
        }

        // The week, month and year buttons send codes "2", "3" and "4". These are not the
        // vip_level values that setData reads for the same tier names, which are "1", "2" and "3".
        tv_week.onClick {
            CircleDialog.Builder(this@BuyShopActivity)
                    .setText("是否购买周会员")
                    .setTextColor(Color.parseColor("#515151"))
                    .setPositive("确定") {
                        // This runs only when the user taps the positive button. The negative
                        // button has no listener.
                        mPresenter.buyMerchant("2")
                    }.configPositive(configButton)
                    .setNegative("取消", null)
                    .configNegative(configButton2)
                    .show()
        }

        tv_month.onClick {
            CircleDialog.Builder(this@BuyShopActivity)
                    .setText("是否购买月会员")
                    .setTextColor(Color.parseColor("#515151"))
                    .setPositive("确定") {
                        mPresenter.buyMerchant("3")
                    }.configPositive(configButton)
                    .setNegative("取消", null)
                    .configNegative(configButton2)
                    .show()
        }

        tv_year.onClick {
            CircleDialog.Builder(this@BuyShopActivity)
                    .setText("是否购买年会员")
                    .setTextColor(Color.parseColor("#515151"))
                    .setPositive("确定") {
                        mPresenter.buyMerchant("4")
                    }.configPositive(configButton)
                    .setNegative("取消", null)
                    .configNegative(configButton2)
                    .show()
        }

    }

    /**
     * Both requests fill separate views (the tier rows and tv_title2), so the order of their
     * replies does not change what is displayed.
     */
    override fun initData() {
        mPresenter.getlevel()
        mPresenter.getData()
    }

    override fun setData(lists: UserBean) {
        // For example, vip_level "2" with vip_end_time "E" gives "您当前是月会员  E到期". Any unmatched
        // value, including null, falls to the else branch.
        when(lists.vip_level){
            "1"->{
                tv_title2.text ="您当前是周会员  "+lists.vip_end_time+"到期"
            }
            "2"->{
                tv_title2.text ="您当前是月会员  "+lists.vip_end_time+"到期"
            }
            "3"->{
                tv_title2.text ="您当前是年会员  "+lists.vip_end_time+"到期"
            }
            "-1"->{
                tv_title2.text ="您当前是试用会员  "+lists.vip_end_time+"到期"
            }

            else -> {
                // The grey span is rendered from HTML, followed by plain text. Only this branch
                // makes tv_title2 clickable, and tapping it requests the trial, whose result comes
                // back through getVipSuceed.
                tv_title2.text = Html.fromHtml("<font color=\"#999999\"> 尚未开通会员 </font>"+"免费体验")
                tv_title2.onClick {
                    mPresenter.getVip()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy means that replies arriving later go through the
        // presenter's detached state rather than this activity.
        mPresenter.detachView()
    }
}
