package com.prireto.lebai

import android.os.Looper
import backend.Server
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prireto.lebai.bean.LogingBean
import com.prireto.lebai.mvp.contract.LoginContract
import com.prireto.lebai.mvp.presenter.LoginPresenter
import com.prireto.lebai.util.PreferenceUtils
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * Shared by the tests: runs the backend replacement in-process, points the app's https requests (CONNECT)
 * and plain-http ones at it through the JVM proxy settings, and waits on the main looper for the app's responses.
 * The app trusts the server's certificate through javax.net.ssl.trustStore (pom.xml).
 */
class Backend : ExternalResource() {
    lateinit var server: Server
    private val console = ByteArrayOutputStream()
    private val out = System.out

    override fun before() {
        System.setOut(PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) { console.write(b); out.write(b) }
        }, true))
        io.reactivex.schedulers.Schedulers.start()
        server = Server.start(0)
        // One request at a time, so that replies reach the screens in the order they were asked for.
        com.lzy.okgo.OkGo.getInstance().okHttpClient.dispatcher().maxRequests = 1
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.port().toString())
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", server.port().toString())
    }

    override fun after() {
        // Stops timers (the SMS countdown) and lets requests still under way answer within this test, not in the next one.
        io.reactivex.schedulers.Schedulers.shutdown()
        waitFor("requests to end") { true }
        server.stop()
        System.setOut(out)
    }

    /** The last SMS code the server "sent" to this phone. */
    fun smsCode(phone: String): String =
        Regex("\\[sms] $phone type=\\d code=(\\d+)").findAll(console.toString()).last().groupValues[1]

    /** Posts straight to the server (as another user or the payment provider would), e.g. api("PublicApi/smsCode", "user_name" to phone). */
    fun api(route: String, vararg params: Pair<String, Any?>): JsonObject {
        val form = FormBody.Builder()
        params.forEach { (k, v) -> if (v != null) form.add(k, v.toString()) }
        val url = "http://127.0.0.1:${server.port()}" + (if (route.startsWith("/")) route else "/index.php/Api/$route")
        OkHttpClient().newCall(Request.Builder().url(url).post(form.build()).build()).execute().use {
            return JsonParser.parseString(it.body()!!.string()).asJsonObject
        }
    }

    /** Registers a user on the server; returns its token (logged in on the server, not in the app). */
    fun user(phone: String, password: String = "123456", invite: String = ""): String {
        api("PublicApi/smsCode", "user_name" to phone, "type" to 1)
        api("PublicApi/register", "user_name" to phone, "sms_code" to smsCode(phone), "password" to password,
            "cpassword" to password, "invitation_code" to invite)
        return api("PublicApi/login", "user_name" to phone, "password" to password)
            .getAsJsonObject("data").get("token").asString
    }

    /** Registers the user and logs in through the app's own LoginPresenter, which stores token, id and is_loging. */
    fun signIn(phone: String, password: String = "123456", invite: String = ""): String {
        user(phone, password, invite)
        val presenter = LoginPresenter(RuntimeEnvironment.getApplication())
        presenter.attachView(object : LoginContract.View { override fun setData(lists: LogingBean) {} })
        presenter.getData(phone, password)
        waitFor("login") { PreferenceUtils.getBoolean("is_loging", false) }
        return PreferenceUtils.getString("token")!!
    }

    /** Runs the main looper until no request is under way and the condition holds (replies arrive on other threads). */
    fun waitFor(what: String = "condition", timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        val calls = com.lzy.okgo.OkGo.getInstance().okHttpClient.dispatcher()
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
