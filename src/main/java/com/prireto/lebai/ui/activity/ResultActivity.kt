/*
 * Shows a result screen whose message embeds the "time" intent extra and whose two buttons open
 * MainActivity or AllTaskActivity, the latter also posting a MessageEvent; the presenter is
 * attached at construction and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.InviteFmBean
import com.prireto.lebai.mvp.contract.ResultContract
import com.prireto.lebai.mvp.presenter.ResultPresenter
import com.prireto.lebai.util.MessageEvent
import kotlinx.android.synthetic.main.activity_result.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class ResultActivity : BaseActivity(), ResultContract.View {
    private val mPresenter by lazy { ResultPresenter(this) }

    /**
     * Reading mPresenter here forces the lazy value, so the presenter exists and is attached as
     * soon as the activity object is constructed.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun start() {}

    override fun layoutId(): Int {
        return R.layout.activity_result
    }

    override fun initData() {

    }

    override fun initView() {
       // If the extra is absent this is null, and the template then prints "null".
       val time= intent.getStringExtra("time")
        tv_2_content.text="悬赏主承诺最晚将在${time}天内审核 若超时未审将由平台审核"
        tv_title.text = "结果详情"
        iv_left.onClick {
            finish()
        }
        tv_5.onClick {
            startActivity<MainActivity>("type" to "1")
        }
        tv_6.onClick {
            startActivity<AllTaskActivity>("category" to "","name" to "全部悬赏")
            var even=MessageEvent()
            even.setMesage("提交任务成功")
            // A plain post, not a sticky one, so only subscribers already registered receive it.
            EventBus.getDefault().post(even)
        }
    }

    override fun setData(lists: List<InviteFmBean>) {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
