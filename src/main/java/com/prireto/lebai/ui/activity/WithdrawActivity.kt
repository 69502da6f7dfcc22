/*
 * Runs a withdrawal screen that shows an amount passed in the intent and submits a typed amount
 * after the user confirms. The presenter is attached when the activity is constructed and detached
 * in onDestroy. A confirmed dialog passes the entered text to the presenter's getData, and the
 * presenter's reply arrives in setData, which shows it and closes the screen.
 */
package com.prireto.lebai.ui.activity

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.mvp.contract.WithdrawContract
import com.prireto.lebai.mvp.presenter.WithdrawPresenter
import com.prireto.lebai.util.PreferenceUtils
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk25.coroutines.onClick

class WithdrawActivity : BaseActivity(),WithdrawContract.View {
    override fun start() {

    }
    private val mPresenter by lazy { WithdrawPresenter(this) }

    /**
     * Touching mPresenter here creates the lazy presenter during construction, so it is attached
     * before any view callback can reach it.
     */
    init {
        mPresenter.attachView(this)
    }
    override fun layoutId() :Int  = R.layout.activity_withdraw
    override fun initData() {

    }

    override fun initView() {
        val title=findViewById<TextView>(R.id.tv_title)
        title.text="提现"
        val iv_left= findViewById<ImageView>(R.id.iv_left)
        iv_left.onClick {
            finish()
        }
        val pay_type= PreferenceUtils.getString("pay_type")
        val cas=intent.getStringExtra("cas")
       val tv_price=findViewById<TextView>(R.id.tv_price)
        // Kotlin concatenates a nullable string, so extra "50" shows "50元" and a missing "cas"
        // extra shows "null元".
        tv_price.text=cas+"元"
        // Only the stored values "1" and "2" relabel the checkbox; anything else keeps the
        // layout's text.
        if (pay_type=="1"){
            val cbAlpay=findViewById<CheckBox>(R.id.cb_alpay)
            cbAlpay.text="支付宝"

        }else if(pay_type=="2"){
            val cbAlpay=findViewById<CheckBox>(R.id.cb_alpay)
            cbAlpay.text="微信"
        }
       val btn=findViewById<Button>(R.id.btn)
        btn.onClick {
            alert("确定提现吗？", "提醒") {
                // The amount is read when the user confirms, not when the button is tapped, and it
                // is passed on unchecked, even if empty.
                positiveButton(android.R.string.yes) { mPresenter.getData(findViewById<EditText>(R.id.et_money).text.toString()) }
                negativeButton(android.R.string.no) { }
            }.show()

        }
    }

    /**
     * Any reply from the presenter, whatever its text, is shown as a toast and ends the activity.
     */
    override fun setData(lists:String) {
        val toast=Toast.makeText(this,lists.toString(),Toast.LENGTH_SHORT)
        toast.show()
        finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
