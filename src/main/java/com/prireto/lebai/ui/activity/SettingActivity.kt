/*
 * Builds the settings screen, with back, change password, an about page, cache clearing and logout
 * actions. The presenter is created lazily in the instance initializer, attached to this view
 * there, and detached in onDestroy. The cache and logout dialogs share the two ConfigButton
 * objects, which color their confirm and cancel buttons. Logout resets the stored login values
 * through PreferenceUtils and then restarts at LoginActivity in a cleared task. The start,
 * initData and setData overrides do nothing here.
 */
package com.prireto.lebai.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.InviteFmBean
import com.prireto.lebai.mvp.contract.SettingContract
import com.prireto.lebai.mvp.presenter.SettingPresenter
import com.prireto.lebai.util.DataCleanManager
import com.prireto.lebai.util.PreferenceUtils
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

@Suppress("NAME_SHADOWING")
class SettingActivity : BaseActivity(),SettingContract.View {
    /**
     * Built on first access, which the init block below forces, so the presenter exists from
     * construction onward.
     */
    private val mPresenter by lazy {
        SettingPresenter(this)
    }
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and pairs with the attachView call in init.
        mPresenter.detachView()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }

        findViewById<TextView>(R.id.tv_change).onClick {
            startActivity<ChangePwdActivity>()
        }

        findViewById<TextView>(R.id.tv_about).onClick {
            // Opens the shared WebActivity, passing the page heading and address as extras named
            // title and url.
            startActivity<WebActivity>(
                    "title" to "关于我们",
                    "url" to "https://app.example/index.php/Api/IndexApi/articleInfo/id/2"
            )
        }

        findViewById<TextView>(R.id.tv_cache).onClick {
            // The size text is computed once, when the dialog is built, so it is not refreshed
            // after a clear.
            CircleDialog.Builder(this@SettingActivity)
                    .setTitle("提醒")//设置标题
                    .setText("共" + DataCleanManager.getTotalCacheSize(this@SettingActivity) + "缓存")
                    .setTextColor(Color.parseColor("#515151"))
                    .setPositive("确定", View.OnClickListener {

                        // Clearing happens only on the confirm button; the cancel button has a
                        // null listener, so it just closes the dialog.
                        DataCleanManager.clearAllCache(this@SettingActivity)
                        Toast.makeText(this@SettingActivity, "清理了成功", Toast.LENGTH_SHORT).show()
                    })
                    .configPositive(configButton)
                    .setNegative("取消", null)
                    .configNegative(configButton2)
                    .show() //显示
        }

        findViewById<TextView>(R.id.tv_quit).onClick {
            CircleDialog.Builder(this@SettingActivity)
                    .setTitle("提示")//设置标题
                    .setText("退出账号！")
                    .setTextColor(Color.parseColor("#515151"))
                    .setPositive("确定", View.OnClickListener {

                        val intent = Intent(this@SettingActivity, LoginActivity::class.java)

                        // The login flag, token and id are reset before the login screen is
                        // launched.
                        PreferenceUtils.putBoolean("is_loging", false)
                        PreferenceUtils.putString("token", "")
                        PreferenceUtils.putString("id", "")
                        // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK removes
                        // every activity in the current task, so pressing back from LoginActivity
                        // cannot return to this screen or anything behind it.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    })
                    .configPositive(configButton)
                    .setNegative("取消", null)
                    .configNegative(configButton2)
                    .show() //显示

        }
    }



    override fun layoutId(): Int  = R.layout.activity_setting

    /**
     * Confirm buttons in both dialogs take color_main.
     */
    internal var configButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_main)
        }
    }

    /**
     * Cancel buttons in both dialogs take color_99.
     */
    internal var configButton2 = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_99)
        }
    }

    override fun start() {
    }

    override fun initData() {

    }

    override fun setData(lists: List<InviteFmBean>) {
    }
}
