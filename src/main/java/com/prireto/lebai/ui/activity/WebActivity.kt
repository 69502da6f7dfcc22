/*
 * Displays a web page whose address and header text come from the launching intent's "url" and
 * "title" extras, with the left icon closing the screen.
 */
package com.prireto.lebai.ui.activity

import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity

import kotlinx.android.synthetic.main.activity_web.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class WebActivity : BaseActivity() {

    override fun initView() {

        iv_left.onClick { finish() }
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        tv_title.text = title
        // The page is loaded once, in initView; no other lifecycle method here touches mWebView.
        mWebView.loadUrl(url)

    }

    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    override fun initData() {

    }

    override fun start() {
    }


    override fun onDestroy() {
        super.onDestroy()

    }

}
