/*
 * Shows the user's tags as a wrap-around list of clickable labels. Construction attaches the
 * presenter, initData asks it for the tags, and the presenter hands them back through setData.
 * setData builds one label view per tag, and tapping a label opens SeachActivity with that tag's
 * id. onDestroy detaches the presenter.
 */
package com.prireto.lebai.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prireto.lebai.R
import com.prireto.lebai.adapter.MylabelAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.MylabelBean
import com.prireto.lebai.mvp.contract.MylabelContract
import com.prireto.lebai.mvp.presenter.MylabelPresenter
import com.google.android.flexbox.FlexboxLayout

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 *
 * 我的标签
 *
 */
class MylabelActivity : BaseActivity(), MylabelContract.View {

    private val mPresenter: MylabelPresenter by lazy {
        MylabelPresenter(this)
    }
    private val adapter: MylabelAdapter by lazy {
        MylabelAdapter()
    }

    /**
     * The init block runs while the activity is being constructed, which forces the lazy presenter
     * into existence, so it already holds this view before any lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).onClick { finish() }
        findViewById<TextView>(R.id.tv_title).text = "我的标签"
    }

    override fun initData() {
        mPresenter.getData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_mylabel

    }

    override fun start() {

    }

    override fun setData(lists: List<MylabelBean>) {
        lists.forEachIndexed { indext, data ->
            val view: View = View.inflate(this, R.layout.mytextview, null)
            val textview = view.findViewById<View>(com.lnkj.helpready.R.id.tv_4) as TextView
            // Even positions use home_text_bg and odd positions use home_text_bg2, so labels 0, 2
            // and 4 share one background and labels 1 and 3 share the other.
            if (indext % 2 == 0) {
                textview.backgroundResource = R.drawable.home_text_bg
            } else {
                textview.backgroundResource = R.drawable.home_text_bg2
            }
            textview.text = data.tag_name

            textview.onClick {
                val intent = Intent(this@MylabelActivity, SeachActivity::class.java)
                // lists[indext] is the same element as data, so each label carries the id of its
                // own tag.
                intent.putExtra("id", lists[indext].id)
                startActivity(intent)
            }
            // Labels are appended, not replaced, so each call adds to any labels already present;
            // if fbl is absent, the label is dropped without error.
            findViewById<FlexboxLayout>(R.id.fbl)?.addView(view)
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
