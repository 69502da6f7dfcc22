/*
 * Robolectric tests that drive the account screens by typing into views and clicking, then check
 * toasts, started intents, dialogs and stored preferences. Tests launch screens through the
 * helpers: screen or opens starts activities, next consumes the launched intent, and toast returns
 * the text a click produced. The backend rule supplies users, SMS codes and direct API calls, and
 * its waitFor is called before asserting on asynchronous results. All tests share one phone
 * number.
 */
package com.prireto.lebai

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prireto.lebai.ui.activity.*
import com.prireto.lebai.util.PreferenceUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @get:Rule
    val backend = Backend()
    private val phone = "13900000001"

    /**
     * Builds whatever activity the intent's component names and runs it through setup, so it is
     * resumed and visible; the unchecked cast assumes that class is a T.
     */
    private fun <T : Activity> open(i: Intent): T =
        Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<T>, i).setup().get()
    /**
     * Consumes the next launch intent recorded by the application shadow, or gives null when none
     * is left, which is how tests prove that nothing was opened.
     */
    private fun next() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    /**
     * Expects the click to start exactly class c, then opens that intent.
     */
    private fun <T : Activity> opens(c: Class<T>, click: () -> Unit): T {
        click(); val i = next(); assertEquals(c.name, i.component!!.className); return open(i)
    }
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(vararg f: Pair<Int, String>) = f.forEach { findViewById<EditText>(it.first).setText(it.second) }
    /**
     * Takes the toast count before acting, so an earlier toast cannot satisfy the wait.
     */
    private fun toast(action: () -> Unit): String {
        val n = ShadowToast.shownToastCount()
        action()
        backend.waitFor("a toast") { ShadowToast.shownToastCount() > n }
        return ShadowToast.getTextOfLatestToast()
    }
    private fun <T : Activity> screen(c: Class<T>): T = open(Intent(RuntimeEnvironment.getApplication(), c))
    private fun login(pwd: String): LoginActivity = screen(LoginActivity::class.java).apply {
        // The phone is padded with spaces, so a passing login also means the screen trims the
        // account.
        type(R.id.et_accous to " $phone ", R.id.et_pwd to pwd)
        click(R.id.btn_logon)
    }
    private fun loginWorks(pwd: String): Boolean {
        val a = login(pwd)
        // Waits for either outcome, finishing for success or the fixed error toast for refusal,
        // then resets toasts so later waits start clean.
        backend.waitFor("the login") { a.isFinishing || ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        ShadowToast.reset()
        return a.isFinishing
    }
    private fun main(): MainActivity = open(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("type", "0"))
    private fun MainActivity.tab(id: Int) = findViewById<View>(id).findViewById<View>(R.id.tab_btn_container).performClick()
    /**
     * Requires a fragment in that container; a hidden fragment counts as not shown.
     */
    private fun MainActivity.shown(id: Int) = !supportFragmentManager.findFragmentById(id)!!.isHidden
    private fun setting(m: MainActivity = main()): SettingActivity {
        m.tab(R.id.tab_me)
        return opens(SettingActivity::class.java) { m.click(R.id.tv_setting) }
    }
    /**
     * Checks the latest dialog's message view against text, then presses its positive button.
     */
    private fun confirm(text: Regex) {
        backend.waitFor { true }
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(text.matches((shadowOf(d).view as TextView).text))
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        backend.waitFor { true }
    }

    @Test
    fun registerFromLoginThenLogIn() {
        // The inviter's code comes from its profile, and after registering, the new phone must be
        // first in the inviter's team.
        val inviter = backend.user("13900000009")
        val code = backend.api("UserCenterApi/getUserInfo", "token" to inviter).getAsJsonObject("data").get("invitation_code").asString
        val reg = opens(RegisterActivity::class.java) { screen(LoginActivity::class.java).click(R.id.tv_new) }
        reg.type(R.id.et_user_name to phone)
        assertEquals("验证码已发送", toast { reg.click(R.id.tv_code) })
        // Right after the code request, the button shows the full countdown.
        assertEquals("60s", reg.findViewById<TextView>(R.id.tv_code).text)
        reg.type(R.id.et_code to backend.smsCode(phone), R.id.et_pwd to "abc123", R.id.et_pwd2 to "abc123", R.id.et_invitation_code to code)
        // Ticks the agreement box; registerRefusals shows that submitting is refused without it.
        reg.click(R.id.cb)
        assertEquals("注册成功", toast { reg.click(R.id.btn_logon) })
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertTrue(loginWorks("abc123"))
        val team = backend.api("UserCenterApi/myTeam", "token" to inviter).getAsJsonArray("data")
        assertEquals(phone, team[0].asJsonObject.get("user_name").asString)
    }

    @Test
    fun registerRefusals() {
        val reg = screen(RegisterActivity::class.java)
        assertEquals("请输入正确的手机号", toast { reg.click(R.id.tv_code) })
        reg.type(R.id.et_user_name to phone)
        toast { reg.click(R.id.tv_code) }
        reg.type(R.id.et_code to backend.smsCode(phone), R.id.et_pwd to "abc123", R.id.et_pwd2 to "abc123")
        assertEquals("请同意用户协议", toast { reg.click(R.id.btn_logon) })
        reg.click(R.id.cb)
        reg.type(R.id.et_pwd2 to "abc124")
        assertEquals("两次输入的密码不一致", toast { reg.click(R.id.btn_logon) })
        reg.type(R.id.et_pwd2 to "abc123", R.id.et_code to "000000")
        assertEquals("验证码错误", toast { reg.click(R.id.btn_logon) })
        assertNull(next())
        assertFalse(loginWorks("abc123"))
    }

    @Test
    fun logInOpensMainWhichSwitchesTabsByIntent() {
        backend.user(phone)
        val a = screen(LoginActivity::class.java)
        val pwd = a.findViewById<EditText>(R.id.et_pwd)
        // Each click on the eye toggle switches between plain and masked text.
        a.click(R.id.iv_pwd)
        assertTrue(pwd.transformationMethod is HideReturnsTransformationMethod)
        a.click(R.id.iv_pwd)
        assertTrue(pwd.transformationMethod is PasswordTransformationMethod)
        a.type(R.id.et_accous to phone, R.id.et_pwd to "123456")
        a.click(R.id.btn_logon)
        backend.waitFor("the login") { a.isFinishing }
        assertTrue(PreferenceUtils.getBoolean("is_loging", false))
        // Login stores a 32-character token and the user id 10001 next to the is_loging flag.
        assertEquals(32, PreferenceUtils.getString("token")!!.length)
        assertEquals("10001", PreferenceUtils.getString("id"))
        val i = next()
        assertEquals("0", i.getStringExtra("type"))
        val c = Robolectric.buildActivity(MainActivity::class.java, i).setup()
        assertTrue(c.get().shown(R.id.fm_home) && !c.get().shown(R.id.fm_make))
        val info = RuntimeEnvironment.getApplication().packageManager.getActivityInfo(ComponentName(c.get(), MainActivity::class.java), 0)
        // MainActivity is singleTask, so a second intent goes to newIntent on the same instance,
        // where type 1 switches to the fm_make tab.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
        c.newIntent(Intent(c.get(), MainActivity::class.java).putExtra("type", "1"))
        backend.waitFor("tab 2") { c.get().shown(R.id.fm_make) }
        assertFalse(c.get().shown(R.id.fm_home))
    }

    @Test
    fun wrongPasswordStaysOnLogin() {
        backend.user(phone)
        val a = login("654321")
        backend.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertFalse(a.isFinishing)
        assertFalse(PreferenceUtils.getBoolean("is_loging", false))
        assertNull(next())
    }

    @Test
    fun recoverPassword() {
        backend.user(phone)
        val f = opens(FindPwdActivity::class.java) { screen(LoginActivity::class.java).click(R.id.tv_fro_pwd) }
        f.type(R.id.et_user_name to phone)
        assertEquals("验证码已发送", toast { f.click(R.id.tv_code) })
        f.type(R.id.et_code to backend.smsCode(phone), R.id.et_pwd to "new123")
        assertEquals("密码已重置，请重新登录", toast { f.click(R.id.btn_logon) })
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        // After the reset, the old password 123456 fails and the new one works.
        assertFalse(loginWorks("123456"))
        assertTrue(loginWorks("new123"))
    }

    @Test
    fun recoverPasswordRefusals() {
        val f = screen(FindPwdActivity::class.java)
        f.type(R.id.et_user_name to phone)
        // An unknown phone is refused a code; once backend.user has created it, the same screen
        // can request one.
        assertEquals("该手机号未注册", toast { f.click(R.id.tv_code) })
        backend.user(phone)
        toast { f.click(R.id.tv_code) }
        f.type(R.id.et_code to backend.smsCode(phone))
        assertEquals("请输入新密码", toast { f.click(R.id.btn_logon) })
        f.type(R.id.et_code to "000000", R.id.et_pwd to "new123")
        assertEquals("验证码错误", toast { f.click(R.id.btn_logon) })
        assertNull(next())
        // No refusal changed the password, so 123456 still logs in.
        assertTrue(loginWorks("123456"))
    }

    @Test
    fun changePassword() {
        backend.signIn(phone)
        val c = opens(ChangePwdActivity::class.java) { setting().click(R.id.tv_change) }
        // et_pwd takes the current password and both other fields take the new one; this first
        // attempt uses a wrong current password.
        c.type(R.id.et_pwd to "1234567", R.id.et_new_pwd to "new123", R.id.et_old_pwd to "new123")
        assertEquals("原密码错误", toast { c.click(R.id.btn_ok) })
        c.type(R.id.et_pwd to "123456", R.id.et_old_pwd to "new124")
        assertEquals("两次输入的密码不一致", toast { c.click(R.id.btn_ok) })
        assertNull(next())
        c.type(R.id.et_old_pwd to "new123")
        assertEquals("密码修改成功，请重新登录", toast { c.click(R.id.btn_ok) })
        val i = next()
        assertEquals(LoginActivity::class.java.name, i.component!!.className)
        // The login intent must carry exactly NEW_TASK and CLEAR_TASK, which clears the back
        // stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, i.flags)
        assertFalse(loginWorks("123456"))
        assertTrue(loginWorks("new123"))
    }

    @Test
    fun settingsAboutCacheAndLogOut() {
        backend.signIn(phone)
        val m = main()
        val s = setting(m)
        val web = opens(WebActivity::class.java) { s.click(R.id.tv_about) }
        assertEquals("关于我们", web.findViewById<TextView>(R.id.tv_title).text)
        assertTrue(page(web).contains("本平台为用户提供悬赏任务的发布与领取服务"))
        // Adds a 2048-byte file so the cache holds at least 2KB; the regexes match the two size
        // formats, two decimals with a unit or whole bytes with B.
        File(s.cacheDir, "img").writeBytes(ByteArray(2048))
        s.click(R.id.tv_cache)
        confirm(Regex("共\\d+\\.\\d\\dKB缓存"))
        assertEquals("清理了成功", ShadowToast.getTextOfLatestToast())
        s.click(R.id.tv_cache)
        confirm(Regex("共0B缓存"))
        s.click(R.id.tv_quit)
        confirm(Regex("退出账号！"))
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        // Logging out must clear the flag and leave the token empty; getString returns "" for a
        // missing key.
        assertFalse(PreferenceUtils.getBoolean("is_loging", true))
        assertEquals("", PreferenceUtils.getString("token"))
        // A tap on the find tab while logged out opens login and leaves fm_found hidden.
        m.tab(R.id.tab_find)
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertFalse(m.shown(R.id.fm_found))
    }

    /** What the WebView loads, fetched the way the app's requests travel (through the backend replacement). */
    private fun page(web: WebActivity): String {
        val url = shadowOf(web.findViewById<android.webkit.WebView>(R.id.mWebView)).lastLoadedUrl
        // A plain OkHttp request, so the test reads the page body without rendering it.
        return OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.string() }
    }
}
