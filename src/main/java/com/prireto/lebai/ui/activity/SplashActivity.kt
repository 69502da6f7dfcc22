/*
 * Shows a full-screen splash image that fades in, then asks for READ_PHONE_STATE before routing
 * onward. The steps run in order: initView sets the fullscreen window flag, initData starts the
 * fade, and only the end of the fade triggers getPersimmions. When the permission is granted, the
 * stored "introducion" flag picks MainActivity or IntroductionActivity. A denial just closes the
 * splash.
 */
package com.prireto.lebai.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.support.annotation.RequiresApi
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.util.PreferenceUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity() {

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun initData() {
        // Fades alpha from 0.3 to 1.0 over 3000 ms; onAnimationEnd is the only path to the
        // permission request.
        val animation: AlphaAnimation = AlphaAnimation(0.3f, 1.0f)
        animation.setDuration(3000)
            findViewById<ImageView>(R.id.iv_image).startAnimation(animation)
            animation.setAnimationListener(object: Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    getPersimmions()
                }

                override fun onAnimationStart(animation: Animation?) {

                }
            })
    }

    private  @SuppressLint("CheckResult")
    fun getPersimmions() {
        // RxPermissions is bound to this activity.
        val rxPermission = RxPermissions(this)
        rxPermission
                .requestEachCombined(Manifest.permission.READ_PHONE_STATE)
                .subscribe{
                    if (it.granted) {
                        val islogin = PreferenceUtils.getBoolean("is_loging", false)
                        // The default of false means a first launch with no stored flag goes to
                        // IntroductionActivity.
                        val introduction = PreferenceUtils.getBoolean("introducion", false)
                        if (introduction){
                            startActivity<MainActivity>("type" to "0")
                        }else{
                            startActivity<IntroductionActivity>()
                        }
                        // Finishing removes the splash, so back from the next screen does not
                        // return to it.
                        finish()
                    } else if(it.shouldShowRequestPermissionRationale){
                        finish()

                    }else{
                        finish()

                    }

                }
    }

    override fun onDestroy() {
        super.onDestroy()
    }



    override fun layoutId(): Int  = R.layout.activity_splash


    override fun initView() {
        // The fullscreen flag is applied in initView, before initData starts the fade.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

    }


    override fun start() {

    }
}
