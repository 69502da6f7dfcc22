/*
 * A screen for binding a withdrawal account. Two check boxes act as one either-or choice between
 * type "1" and type "2". Each switches the account field's hint and shows or hides the name row.
 * The button sends the type, account and name to the presenter. setData then shows the reply,
 * saves the sent type under "pay_type" and closes the screen.
 */
package com.prireto.lebai.ui.activity

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.mvp.contract.BindAccountContract
import com.prireto.lebai.mvp.presenter.BindAccountPresenter
import com.prireto.lebai.util.PreferenceUtils

import org.jetbrains.anko.sdk25.coroutines.onClick

class BindAccountActivity : BaseActivity(), BindAccountContract.View {
    override fun layoutId(): Int = R.layout.activity_bind_account

    /**
     * The first access is in init, so the presenter is built while the activity is being
     * constructed, before initView runs.
     */
    private val mPresenter by lazy { BindAccountPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Starts as "1" and is changed only by the two check box handlers.
     */
    var type = "1"
    /**
     * A copy of type taken at submit, which is what setData saves.
     */
    private var boundType = "1"

    override fun initData() {
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "绑定提现账号"

        val ivLeft = findViewById<ImageView>(R.id.iv_left)
        ivLeft.onClick {
            finish()
        }
        val cbAlpay = findViewById<CheckBox>(R.id.cb_alpay)
        // Clicking a check box flips its state first, so the box is set checked again here;
        // tapping an already chosen box does not leave both unchecked.
        cbAlpay.onClick {
            type = "1"
            val cbAlpay = findViewById<CheckBox>(R.id.cb_alpay)
            cbAlpay.setChecked(true)
            val cbWechat = findViewById<CheckBox>(R.id.cb_wechat)
            cbWechat.setChecked(false)

            val etAlipay = findViewById<EditText>(R.id.et_alipay)
            etAlipay.setHint("请输入支付宝账号")
            val llName = findViewById<LinearLayout>(R.id.ll_name)
            llName.visibility = View.VISIBLE
        }
        val cbWechat = findViewById<CheckBox>(R.id.cb_wechat)
        // The name row is only hidden, so whatever was typed in et_name is still sent on submit.
        cbWechat.onClick {
            type = "2"
            val cbAlpay = findViewById<CheckBox>(R.id.cb_alpay)
            cbAlpay.setChecked(false)
            val cbWechat = findViewById<CheckBox>(R.id.cb_wechat)
            cbWechat.setChecked(true)

            val etAlipay = findViewById<EditText>(R.id.et_alipay)
            etAlipay.setHint("请输入微信账号")
            val llName = findViewById<LinearLayout>(R.id.ll_name)
            llName.visibility = View.GONE
        }
        val btn = findViewById<Button>(R.id.btn)
        btn.onClick {
            val etAlipay = findViewById<EditText>(R.id.et_alipay)
            val etName = findViewById<EditText>(R.id.et_name)
            boundType = type
            // Empty account or name text is passed on unchecked.
            mPresenter.getData(type, etAlipay.getText().toString(), etName.getText().toString())
        }
    }

    override fun start() {
    }

    override fun setData(lists: String) {

        Toast.makeText(this, lists, Toast.LENGTH_SHORT).show()
        // Stores the type that was sent, even if the check box changed before the reply arrived.
        PreferenceUtils.putString("pay_type", boundType)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the attachView call in init.
        mPresenter.detachView()
    }

}
