/*
 * Shows a task's image, title, time and reward from the launching intent, lets the user pick one
 * of three ratings, and submits it through the presenter. The rating lives in `com`; each option's
 * click handler sets it and restyles all three options so only the chosen one is highlighted.
 * Tapping submit sends `id` and `com` to the presenter. When the presenter calls back `setData`,
 * the screen shows the returned text, posts an EventBus message and closes.
 */
package com.prireto.lebai.ui.activity

import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.mvp.contract.evaluateContract
import com.prireto.lebai.mvp.presenter.evaluatePresenter
import com.prireto.lebai.util.MessageEvent
import com.prireto.lebai.util.XImage
import kotlinx.android.synthetic.main.activity_evaluate.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

@Suppress("DEPRECATION")
class evaluateActivity : BaseActivity() ,evaluateContract.View{
    /**
     * Created lazily, but the init block touches it at construction, so this view is attached
     * before any lifecycle callback runs.
     */
    private val mPresenter  by lazy { evaluatePresenter(this) }
    init {
        mPresenter.attachView(this)
    }

    var img = ""
    override fun start() {

    }
    var title = ""
    var time = ""
    var price = ""
    var id = ""
    override fun initData() {

    }
    override fun layoutId(): Int {
        return R.layout.activity_evaluate
    }

    /**
     * Rating code: "1", "2" or "3" for the three options. It starts at "1", so submitting without
     * tapping any option sends "1".
     */
    var com = "1"
    override fun initView() {
        tv_title.text = "评价"
        iv_left.onClick {
        finish()
        }
        // All five extras must be present: a missing one comes back as null, which fails when
        // assigned to these non-null String fields.
        img= intent.getStringExtra("img")
        title = intent.getStringExtra("title")
        time = intent.getStringExtra("time")
        price = intent.getStringExtra("price")
        id = intent.getStringExtra("id")
        XImage.loadImage(iv_1, img)
        tv_title2.text = title
        tv_1.text = time
      // The price gets the "赏金￥" prefix, e.g. "20" is shown as "赏金￥20".
      textView3.text = "赏金￥$price"
        tv_tij.onClick {
            // Sends whichever rating is selected at the moment of the tap.
            mPresenter.getData(id,com)
        }
        iv_good.onClick {
            com = "1"
            iv_good.setImageResource(R.mipmap.assess_icon_highopinion_s)
            iv_middle.setImageResource(R.mipmap.assess_icon_midopinion_n)
            iv_neg.setImageResource(R.mipmap.assess_icon_lowopinion_n)
            tv_good.setTextColor(resources.getColor(R.color.color_FF5439))
            tv_middle.setTextColor(resources.getColor(R.color.color_99))
            tv_neg.setTextColor(resources.getColor(R.color.color_99))
            ll_good.setBackgroundResource(R.drawable.pj_text_bg)
            ll_middle.background = null
            ll_neg.background = null

        }
        iv_middle.onClick {
            com = "2"
            iv_good.setImageResource(R.mipmap.assess_icon_highopinion_n)
            iv_middle.setImageResource(R.mipmap.assess_icon_midopinion_s)
            iv_neg.setImageResource(R.mipmap.assess_icon_lowopinion_n)
            tv_good.setTextColor(resources.getColor(R.color.color_99))
            tv_middle.setTextColor(resources.getColor(R.color.color_FF5439))
            tv_neg.setTextColor(resources.getColor(R.color.color_99))
            ll_good.background = null
            ll_middle.setBackgroundResource(R.drawable.pj_text_bg)
            ll_neg.background = null
        }
        iv_neg.onClick {
            com = "3"
            iv_good.setImageResource(R.mipmap.assess_icon_highopinion_n)
            iv_middle.setImageResource(R.mipmap.assess_icon_midopinion_n)
            iv_neg.setImageResource(R.mipmap.assess_icon_lowopinion_s)
            tv_good.setTextColor(resources.getColor(R.color.color_99))
            tv_middle.setTextColor(resources.getColor(R.color.color_99))
            tv_neg.setTextColor(resources.getColor(R.color.color_FF5439))
            ll_good.background = null
            ll_middle.background = null
            ll_neg.setBackgroundResource(R.drawable.pj_text_bg)
        }
    }





    override fun setData(lists: String) {
        // Receives the presenter's result text after a submit and shows it as a toast.
        toast(lists)
        var messageEvent = MessageEvent()
        // Posted on the default bus before finish(), so subscribers hear about the submitted
        // rating as this screen closes.
        messageEvent.mesage = "任务管理"
        EventBus.getDefault().post(messageEvent)
        finish()
    }

    //这里在Activity销毁的时候，释放相应的资源
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
