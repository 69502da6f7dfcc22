/*
 * Drives the registration screen by wiring clicks on the layout's views to a RegisterPresenter and
 * reacting to its callbacks through RegisterContract.View. The presenter is attached while the
 * activity is constructed and detached in onDestroy. A code request sends the trimmed user name,
 * and getCodeSuceed then shows the message and starts a countdown on tv_code. Registration sends
 * five trimmed fields only when the agreement box is checked, and setData shows the result and
 * opens LoginActivity.
 */
package com.prireto.lebai.ui.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.mvp.contract.RegisterContract
import com.prireto.lebai.mvp.presenter.RegisterPresenter
import com.prireto.lebai.util.RxTimerUt
import kotlinx.android.synthetic.main.activity_register.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class RegisterActivity : BaseActivity(), RegisterContract.View {
    /**
     * While true, the next tap on iv_pwd reveals et_pwd and shows the open-eye icon, and each tap
     * flips it; showPassword2 does the same for iv_pwd2 and et_pwd2.
     */
    private var showPassword = true
    private var showPassword2 = true

    private val mPresenter by lazy {
        RegisterPresenter(this)
    }

    /**
     * Runs during construction, so the lazy presenter is created and attached before initView can
     * send any request.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun getCodeSuceed(info: String) {
        toast(info)
        // RxTimerUt receives tv_code and runs the countdown on it after a code request succeeds.
        RxTimerUt.countDown(0, 60, 0, 1, tv_code)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }

        tv_xy.onClick {
            startActivity<WebActivity>("title" to "用户协议","url" to "https://api.example/index.php/Api/IndexApi/articleInfo/id/1")
        }

        tv_code.onClick {
            mPresenter.getCode(et_user_name.text.toString().trim())
        }

        tv_title.text = "注册"

        btn_logon.onClick {
            // Without the agreement checkbox nothing is sent to the presenter and only a prompt is
            // shown.
            if (cb.isChecked) {
                mPresenter.getData(et_user_name.text.toString().trim(), et_code.text.toString().trim(), et_pwd.text.toString().trim(), et_pwd2.text.toString().trim(), et_invitation_code.text.toString().trim())
            } else {
                toast("请同意用户协议")
            }
        }
        iv_pwd.onClick {
            if (showPassword) {
                iv_pwd.setImageResource(R.mipmap.login_ico_eye_opened)
                et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Changing the transformation method can move the caret, so it is put back at the
                // end of the text.
                et_pwd.setSelection(et_pwd.text.toString().length)
                showPassword = !showPassword
            } else {
                iv_pwd.setImageResource(R.mipmap.login_ico_eye_closed)
                et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                et_pwd.setSelection(et_pwd.text.toString().length)
                showPassword = !showPassword
            }
        }
        iv_pwd2.onClick {
            if (showPassword2) {
                iv_pwd2.setImageResource(R.mipmap.login_ico_eye_opened)
                et_pwd2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                et_pwd2.setSelection(et_pwd2.text.toString().length)
                showPassword2 = !showPassword2
            } else {
                iv_pwd2.setImageResource(R.mipmap.login_ico_eye_closed)
                et_pwd2.transformationMethod = PasswordTransformationMethod.getInstance()
                et_pwd2.setSelection(et_pwd2.text.toString().length)
                showPassword2 = !showPassword2
            }
        }
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_register
    }

    override fun start() {
    }

    override fun setData(lists: String) {
        toast(lists)
        // Opens LoginActivity without finishing this screen.
        startActivity<LoginActivity>()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
