/*
 * Drives the help centre, the article pages, the task-detail menu, the main screen's lifecycle and
 * the push alias under Robolectric, against the Backend rule. Each test signs in through backend
 * when it needs a user, builds activities, and clicks views by resource id. It then follows each
 * started intent with opened, which checks the target class and builds that activity from the
 * captured intent. page reads a WebActivity's title and fetches the url its WebView last loaded
 * through a separate OkHttpClient, so the assertions check the served HTML rather than anything
 * rendered.
 */
package com.prireto.lebai

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.lebai.bean.HelpBean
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

@RunWith(RobolectricTestRunner::class)
class HelpJobsTest {
    @get:Rule
    val backend = Backend()

    /**
     * Pops the next recorded activity start from the application shadow, so calls must come in the
     * order the app starts activities. It fails if the component class differs, otherwise it
     * builds the target from that exact intent, extras included, and runs setup. If nothing was
     * started, the first access to the popped intent fails.
     */
    private fun <T : Activity> opened(c: Class<T>): T {
        val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(c.name, i.component!!.className)
        return Robolectric.buildActivity(c, i).setup().get()
    }
    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle itself or
     * call get(); the "type" extra is a String "0", not an Int.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("type", "0")).setup()
    /**
     * Clicks the tab_btn_container nested inside the tab view with the given id, not the tab view
     * itself.
     */
    private fun MainActivity.tab(id: Int) = findViewById<View>(id).findViewById<View>(R.id.tab_btn_container).performClick()

    /** The page WebActivity shows: its title and what its WebView's url serves (the app's requests travel to the backend replacement). */
    private fun page(web: WebActivity): Pair<CharSequence, String> {
        // lastLoadedUrl only reflects loadUrl calls, so a page handed to the WebView as data would
        // not show up here.
        val url = shadowOf(web.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl
        // The response is read inside use so it is closed afterwards; body()!! fails on a response
        // that has no body.
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.string() }
        return web.findViewById<TextView>(R.id.tv_title).text to body
    }

    @Test
    fun helpCentreListsTheServersHelpAndOpensAPage() {
        backend.signIn("13900000001")
        val m = main().get()
        m.tab(R.id.tab_me)
        m.findViewById<View>(R.id.tv_help).performClick()
        val help = opened(HelpActivity::class.java)
        val rv = help.findViewById<RecyclerView>(R.id.rv)
        // The list fills from the server after the activity is set up, so the test waits until the
        // adapter holds at least five items before laying it out.
        backend.waitFor("the help list") { rv.adapter!!.itemCount >= 5 }
        // The RecyclerView binds view holders only after measure and layout; 480x2000 px leaves
        // room for the first five rows, otherwise findViewHolderForAdapterPosition returns null
        // and the !! below fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 2000)
        val rows = (0 until 5).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("如何领取任务？", "如何发布任务？", "赏金什么时候到账？", "如何提现？", "什么是商家会员？"),
            rows.map { it.findViewById<TextView>(R.id.tv_1).text.toString() })
        // Index 3 is the fourth row, "如何提现？", which is why the WebActivity's title must equal that
        // text.
        rows[3].performClick()
        val (title, body) = page(opened(WebActivity::class.java))
        assertEquals("如何提现？", title)
        assertTrue(body.contains("先在“我的钱包”绑定支付宝或微信账户"))
        help.setData(List(20) { HelpBean() }) // a full first page: its end asks for page 2, which is added to it
        // A 40000 px tall layout lets all 20 placeholder rows bind, so the adapter reaches its
        // last item.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 40000)
        // help.p is the activity's page counter; it reaching 2 shows that the second page was
        // requested.
        backend.waitFor("page 2") { help.p == 2 }
        // The data still holds exactly 20 items, so the page 2 answer adds no rows to the 20
        // placeholders.
        assertEquals(20, (rv.adapter as BaseQuickAdapter<*, *>).data.size)
    }

    @Test
    fun articlePagesComeFromTheServer() {
        // The agreement link works from RegisterActivity before anyone signs in.
        Robolectric.buildActivity(RegisterActivity::class.java).setup().get().findViewById<View>(R.id.tv_xy).performClick()
        val (title, body) = page(opened(WebActivity::class.java))
        assertEquals("用户协议", title)
        assertTrue(body.contains("<h3>用户协议</h3><p>欢迎使用本平台。"))
        backend.signIn("13900000001")
        val m = main().get()
        m.tab(R.id.tab_make)
        m.findViewById<View>(R.id.tv_yao).performClick()
        val (title2, body2) = page(opened(WebActivity::class.java))
        assertEquals("邀请规则", title2)
        assertTrue(body2.contains("好友通过您的邀请码注册即成为您的团队成员"))
    }

    @Test
    fun taskMenuOpensHelpAndTheStatement() {
        val poster = backend.user("13900000002")
        backend.api("TaskApi/addTask", "token" to poster, "category_id" to 1, "title" to "下载试玩", "end_time" to "2099-01-01",
            "auth_time" to 24, "price" to "1.00", "task_zong" to 10)
        backend.signIn("13900000001")
        val t = Robolectric.buildActivity(TaskDetailsActivity::class.java, Intent().putExtra("id", "101")).setup().get()
        // Every call reopens the overflow popup through iv_right and clicks the item in the latest
        // popup window, so each menu choice starts from a freshly shown popup.
        val menu = { id: Int ->
            t.findViewById<View>(R.id.iv_right).performClick()
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id).performClick()
        }
        menu(R.id.tv_statement)
        val (title, body) = page(opened(WebActivity::class.java))
        assertEquals("免责声明", title)
        assertTrue(body.contains("任务由发布者提供"))
        menu(R.id.tv_help)
        opened(HelpActivity::class.java)
    }

    @Test
    fun mainRunsAndClosesWithTheUpdateHook() {
        val c = main()
        assertFalse(c.get().isFinishing)
        // The home fragment must be the one showing right after setup.
        assertFalse(c.get().supportFragmentManager.findFragmentById(R.id.fm_home)!!.isHidden)
        // Running pause, stop and destroy in order must finish without throwing, and the activity
        // must end up destroyed.
        c.pause().stop().destroy()
        assertTrue(c.get().isDestroyed)
    }

    @Test
    fun pushAliasIsTheLoggedInUsersId() {
        backend.user("13900000002")
        // 13900000002 is created before this phone signs in, and the signed-in user is expected to
        // have id 10002, not an id ending in its own phone digits.
        backend.signIn("13900000001")
        main()
        // The id saved in preferences and the JPush alias must both equal the signed-in user's id.
        assertEquals("10002", PreferenceUtils.getString("id"))
        assertEquals("10002", JPushInterface.getAlias())
    }
}
