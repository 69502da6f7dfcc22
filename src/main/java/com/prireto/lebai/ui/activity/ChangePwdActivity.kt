/*
 * Lets the user change their password. The button passes three trimmed text fields to
 * ChangePwdPresenter. setData shows the returned message and restarts LoginActivity in a fresh
 * task. The presenter is attached at construction and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.content.Intent
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.mvp.contract.ChangePwdContract
import com.prireto.lebai.mvp.presenter.ChangePwdPresenter
import kotlinx.android.synthetic.main.activity_change_pwd.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class ChangePwdActivity: BaseActivity(), ChangePwdContract.View {

    private val mPresenter: ChangePwdPresenter by lazy {
        ChangePwdPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun start() {

    }

    override fun initView() {
        tv_title.text = "修改密码"
        iv_left.onClick { finish() }
        btn_ok.onClick {
            // Trimming means a field holding only spaces is sent as an empty string.
            mPresenter.getData(et_pwd.text.toString().trim(),et_new_pwd.text.toString().trim(),et_old_pwd.text.toString().trim())
        }
    }

    override fun initData() {

    }

    override fun setData(lists: String) {
        toast(lists)
        // back to login in a fresh task after the password change
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("isLogin", false)
        // CLEAR_TASK with NEW_TASK removes every activity in the task, this one included, so Back
        // cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun layoutId(): Int {
        return R.layout.activity_change_pwd
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init.
        mPresenter.detachView()
    }
}
