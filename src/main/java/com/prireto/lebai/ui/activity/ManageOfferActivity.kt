/*
 * Shows a management screen for reward offers, with a title, a back arrow, six tappable rows and a
 * pull-to-refresh layout. The presenter is created and attached when the activity is constructed,
 * and detached in onDestroy. initView wires the rows to their activities and asks the presenter
 * for data, both once at startup and on every pull-to-refresh. The presenter answers through
 * setData, which stops the refresh spinner and writes five counts into their labels.
 */
package com.prireto.lebai.ui.activity

import android.annotation.SuppressLint
import android.support.v4.widget.SwipeRefreshLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.ManageBean
import com.prireto.lebai.mvp.contract.ManageOfferContract
import com.prireto.lebai.mvp.presenter.ManageOfferPresenter
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class ManageOfferActivity : BaseActivity(), ManageOfferContract.View {
    /**
     * Although declared lazy, the init block below reads it during construction, so it is built
     * before onCreate runs.
     */
    private val mPresenter: ManageOfferPresenter by lazy {
        ManageOfferPresenter(this)
    }

    init {
        // Pairs with detachView in onDestroy.
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_manage_offer
    }

    override fun initView() {
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "悬赏管理"
        val left = findViewById<ImageView>(R.id.iv_left)
        left.onClick {
            finish()

        }
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light)
        // Rows rl_1 to rl_6 each start a different activity; rl_6 has no counter written in
        // setData.
        val rl1 = findViewById<RelativeLayout>(R.id.rl_1)
        rl1.onClick {
            startActivity<AuditingActivity>()
        }
        val rl2 = findViewById<RelativeLayout>(R.id.rl_2)
        rl2.onClick {
            startActivity<ShowingActivity>()
        }
        val rl3 = findViewById<RelativeLayout>(R.id.rl_3)
        rl3.onClick {
            startActivity<PauseActivity>()
        }
        val rl4 = findViewById<RelativeLayout>(R.id.rl_4)
        rl4.onClick {
            startActivity<FaliActivity>()
        }
        val rl5 = findViewById<RelativeLayout>(R.id.rl_5)
        rl5.onClick {
            startActivity<ElseActivity>()
        }
        val rl6 = findViewById<RelativeLayout>(R.id.rl_6)
        rl6.onClick {
            startActivity<PostActivity>()
        }
        // Loads the counts once on startup; the refresh listener below repeats the same request.
        mPresenter.getData()
        swipeRefreshLayout.setOnRefreshListener {
            mPresenter.getData()
        }
    }

    override fun initData() {
    }

    override fun start() {
    }


    @SuppressLint("SetTextI18n")
    override fun setData(lists: ManageBean) {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Stops the spinner shown by a pull-to-refresh.
        swipeRefreshLayout.isRefreshing = false
        val tv_1 = findViewById<TextView>(R.id.tv_1)
        // Each label is its status text plus the count in full-width brackets, so count1 = 3 gives
        // "待审核（3）".
        tv_1.text = "待审核（${lists.count1}）"
        val tv_2 = findViewById<TextView>(R.id.tv_2)
        tv_2.text = "展示中（${lists.count2}）"
        val tv_3 = findViewById<TextView>(R.id.tv_3)
        tv_3.text = "已暂停（${lists.count3}）"
        val tv_4 = findViewById<TextView>(R.id.tv_4)
        tv_4.text = "审核失败（${lists.count4}）"
        val tv_5 = findViewById<TextView>(R.id.tv_5)
        tv_5.text = "其他（${lists.count5}）"
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
