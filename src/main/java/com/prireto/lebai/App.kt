/*
 * Sets up process-wide state when the application starts. attachBaseContext installs multidex and
 * starts push registration first. onCreate then stores the application context, initializes the
 * Mob SDK and the utility helpers, configures the shared OkGo HTTP client and reads the saved
 * authentication status. App.context can only be read after onCreate has assigned it.
 */
package com.prireto.lebai

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.prireto.lebai.util.PreferenceUtils
import com.prireto.lebai.util.Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.SPCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.mob.MobSDK

import java.util.concurrent.TimeUnit
import java.util.logging.Level

import kotlin.properties.Delegates

import okhttp3.OkHttpClient

class App : MultiDexApplication() {

    companion object {
        private const val TAG = "Crown_App"
        /**
         * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns
         * it; the private setter means only App can write it.
         */
        var context: Context by Delegates.notNull()
            private set
    }

    private val mActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Log.d(TAG, "onCreated: ${activity.componentName.className}")
        }

        override fun onActivityStarted(activity: Activity) {
            Log.d(TAG, "onStart: ${activity.componentName.className}")
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            Log.d(TAG, "onDestroy: ${activity.componentName.className}")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // load during the SDK setup that follows.
        MultiDex.install(this)
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the SDK and utility setup so that code running after this line can read
        // App.context; the application context outlives any activity.
        context = applicationContext
        MobSDK.init(this)
        Utils.init(this)
        initOkGo()
        PreferenceUtils.getAuthenticationStatus()
    }

    /**
     * Builds one OkHttpClient and installs it as OkGo's global client, so OkGo requests use its
     * body-level logging, timeouts and persistent cookies by default.
     */
    private fun initOkGo() {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("OKGO")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.OFF)                               //log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor)                                 //添加OkGo默认debug日志
        // All three timeouts are 60000 ms, which is 60 seconds each for read, write and connect.
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS)
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS)
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS)
        //使用sp保持cookie，如果cookie不过期，则一直有效
        builder.cookieJar(
            CookieJarImpl(
                SPCookieStore(
                    this
                )
            )
        )
        // OkGo's init must come before its setters; setRetryCount(3) lets a failed request be
        // retried up to three times.
        OkGo.getInstance().init(this)                       //必须调用初始化
            .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不然会使用默认配置
            .setCacheMode(CacheMode.NO_CACHE)
            .setCacheTime(-1)
            .setRetryCount(3)
    }
}
