/*
 * Login screen: initView wires its taps, the login button passes the trimmed account and raw
 * password to a lazily built LoginPresenter, and setData opens MainActivity and closes this
 * screen. The presenter is attached during construction and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.LogingBean
import com.prireto.lebai.mvp.contract.LoginContract
import com.prireto.lebai.mvp.presenter.LoginPresenter
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity(), LoginContract.View {

    override fun initView() {
        //状态栏透明和间距处理
        ImmersionBar.with(this).init();
        tv_fro_pwd.onClick {
            //忘记密码
            startActivity<FindPwdActivity>()
        }
        tv_new.onClick {
            //立即注册
            startActivity<RegisterActivity>()
        }
        btn_logon.onClick {
            // Only the account is trimmed, so spaces in the password are sent as typed.
            mPresenter.getData(et_accous.text.toString().trim(), et_pwd.text.toString())

        }
        iv_pwd.onClick {
            // True means the password is hidden and this tap reveals it; each branch flips the
            // flag after swapping the icon and masking.
            if (showPassword) {
                iv_pwd.setImageResource(R.mipmap.login_ico_eye_opened)
                et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Puts the cursor after the last character once the masking has changed.
                et_pwd.setSelection(et_pwd.text.toString().length)
                showPassword = !showPassword
            } else {
                iv_pwd.setImageResource(R.mipmap.login_ico_eye_closed)
                et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                et_pwd.setSelection(et_pwd.text.toString().length)
                showPassword = !showPassword
            }
        }
    }

    override fun setData(lists: LogingBean) {
        startActivity<MainActivity>("type" to "0")
        finish()
    }

    private var showPassword = true
    private val mPresenter: LoginPresenter by lazy {
        LoginPresenter(this)
    }

    /**
     * This init must stay below the mPresenter declaration, since initializers run in order and
     * the lazy delegate would not exist yet.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
