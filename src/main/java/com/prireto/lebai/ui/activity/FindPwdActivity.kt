/*
 * Password-reset screen: initView wires the back arrow, the password visibility toggle, the code
 * request and the submit button. Code and submit taps pass trimmed field text to FindPwdPresenter,
 * which answers through getCodeSuceed and setData. The presenter is attached in init and detached
 * in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.mvp.contract.FindPwdContract
import com.prireto.lebai.mvp.presenter.FindPwdPresenter
import com.prireto.lebai.util.RxTimerUt
import kotlinx.android.synthetic.main.activity_find_pwd.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class FindPwdActivity : BaseActivity() ,FindPwdContract.View{
    private val mPresenter: FindPwdPresenter by lazy { FindPwdPresenter(this) }
    /**
     * True means the next eye tap reveals the password; each branch flips it after swapping the
     * icon and transformation method.
     */
    private var showPassword = true
    init {
        mPresenter.attachView(this)
    }

    override fun initData() {

    }

    override fun layoutId() = R.layout.activity_find_pwd

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "忘记密码"

        iv_pwd.onClick {
            if (showPassword) {
                iv_pwd.setImageResource(R.mipmap.login_ico_eye_opened);
                et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                et_pwd.setSelection(et_pwd.getText().toString().length)
                showPassword = !showPassword
            } else {
                iv_pwd.setImageResource(R.mipmap.login_ico_eye_closed);
                et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_pwd.setSelection(et_pwd.getText().toString().length)
                showPassword = !showPassword
            }
        }

        btn_logon.onClick {
            mPresenter.getData(et_user_name.text.toString().trim(),et_code.text.toString().trim(),et_pwd.text.toString().trim())
        }
        tv_code.onClick {
            mPresenter.getCode(et_user_name.text.toString().trim())
        }
    }

    override fun start() {

    }
    override fun getCodeSuceed(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        // Starts an RxTimerUt countdown shown on tv_code once a code request succeeds.
        RxTimerUt.countDown(0, 60, 0, 1, tv_code)
    }

    override fun setData(lists: String) {
        Toast.makeText(this,lists,Toast.LENGTH_SHORT).show()
        // Opens LoginActivity without finishing this one, so it stays on the back stack.
        startActivity<LoginActivity>()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init, ending the presenter's link to this activity.
        mPresenter.detachView()
    }
}
