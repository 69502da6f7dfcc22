/*
 * Shows the partner application screen: an HTML text in a WebView, an input field and a confirm
 * button. initData asks the presenter for the HTML, which comes back through getWeb. The button
 * opens a confirmation dialog, and its positive action sends the trimmed input to the presenter.
 * The presenter's reply arrives in setData, which shows it and closes the screen. The presenter is
 * attached at construction and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.mvp.contract.PartnerContract
import com.prireto.lebai.mvp.presenter.PartnerPresenter
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 *  申请合伙人
 *
 */
class PartnerActivity : BaseActivity(), PartnerContract.View {
    private val mPresenter: PartnerPresenter by lazy {
        PartnerPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun getWeb(lists: String) {
        // The string is rendered as HTML with no base URL or history URL, decoded as utf-8.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, lists, "text/html", "utf-8", null)

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "申请合伙人"
        findViewById<ImageView>(R.id.iv_left).onClick { finish() }
        findViewById<Button>(R.id.btn_ok).onClick {

            CircleDialog.Builder(this@PartnerActivity).setTitle("提示").setText("确定成为合伙人吗？")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive(
                    "确定",
                    View.OnClickListener { mPresenter.getData(findViewById<EditText>(R.id.mEditText).text.toString().trim()) })
                .configPositive(configButton)
                .setNegative("取消", null)
                .configNegative(configButton2)
                .show()
        }
    }

    override fun initData() {
        mPresenter.getWeb()
    }

    override fun layoutId(): Int {
        return R.layout.activity_partner
    }

    override fun start() {

    }

    /**
     * Any message from the presenter is shown as a toast and then ends the screen.
     */
    override fun setData(lists: String) {
        Toast.makeText(this@PartnerActivity, lists, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Styles the negative button in color_99; configButton below styles the positive one in
     * color_main. resources is read only inside onConfig, when the dialog applies the config, not
     * when the activity builds these objects.
     */
    internal var configButton2: ConfigButton = object : ConfigButton {

        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_99)
        }
    }
    internal var configButton: ConfigButton = object : ConfigButton {

        override fun onConfig(params: ButtonParams) {
            params.textColor =resources.getColor(R.color.color_main)

        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
