/*
 * Provides TaskJobs, the base that the task job tests extend, along with Robolectric tests for
 * finding and viewing tasks: the home lists, the all-tasks filters and paging, search, details,
 * history, recommendations, labels and messages. TaskJobs holds the Backend rule, so each test
 * runs against its own in-process server, and its publisher and task helpers seed data through
 * that server's API. Its Activity and RecyclerView extensions open a screen, follow the intent a
 * screen started, lay a list out and read its rows. A test typically seeds tasks, signs the worker
 * in and opens a screen. It then waits with backend.waitFor on a condition over the adapter's data
 * before checking the views.
 */
package com.prireto.lebai

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.lebai.bean.TaskListBean
import com.prireto.lebai.ui.activity.AllTaskActivity
import com.prireto.lebai.ui.activity.BrowsingActivity
import com.prireto.lebai.ui.activity.LoginActivity
import com.prireto.lebai.ui.activity.MainActivity
import com.prireto.lebai.ui.activity.MylabelActivity
import com.prireto.lebai.ui.activity.RecommendActivity
import com.prireto.lebai.ui.activity.SeachActivity
import com.prireto.lebai.ui.activity.TaskDetailsActivity
import com.prireto.lebai.ui.activity.TaskMangerActivity
import com.prireto.lebai.ui.activity.WebActivity
import com.prireto.lebai.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Base64

/** What the task job tests share: the backend, a publisher and tasks seeded on it, and ways to follow the screens. */
abstract class TaskJobs {
    @get:Rule
    val backend = Backend()

    /**
     * The worker's phone differs from the publisher's default 13900000009, so the worker is not
     * the publisher of the seeded tasks; signing in with that number instead makes the user the
     * publisher.
     */
    val WORKER = "13800000001"
    /**
     * Two steps the task API takes as JSON: a screenshot upload and a text field for a nickname.
     * The details screen lists their step_text after the description row.
     */
    val STEPS = """[{"step_category":"1","step_check":"1","step_text":"上传截图"},{"step_category":"3","step_check":"1","step_text":"填写昵称"}]"""

    /** A publisher with money: registered on the server, then a recharge order paid through the provider's callback. */
    fun publisher(phone: String = "13900000009"): String {
        // Registers the publisher on the server only; the app stays logged out until a test signs
        // someone in.
        val token = backend.user(phone)
        val order = backend.api("UserCenterApi/recharge", "token" to token, "money" to 1000, "payment" to 2)
        // Posting the order's prepayid to the payment callback as out_trade_no completes the
        // recharge of 1000, so the tasks posted later can be paid from the balance.
        backend.api("/notify/pay", "out_trade_no" to order.getAsJsonObject("data")["prepayid"].asString)
        return token
    }

    /** Posts and publishes a task paid by balance (category 1, 10 copies at 1.00 unless overridden); returns its id. */
    fun task(token: String, title: String, vararg more: Pair<String, Any?>): String {
        // The pairs in more are sent after the defaults, so an override such as price adds a
        // second value under the same key.
        val r = backend.api("TaskApi/addTask", "token" to token, "category_id" to 1, "title" to title, "end_time" to "2099-12-31", "auth_time" to 2,
            "price" to "1.00", "task_zong" to 10, "pay_type" to 3, "is_show" to 2, *more)
        // Any status other than 1 fails the test, with the server's whole reply as the message.
        assertEquals(r.toString(), 1, r["status"].asInt)
        // Takes the first task in the publisher's status-1 list as the one just added, which
        // relies on that list putting the newest task first.
        return backend.api("TaskApi/getTaskListMy", "token" to token, "status" to 1).getAsJsonArray("data")[0].asJsonObject["id"].asString
    }

    /**
     * reified T supplies the class to build. setClass points even an intent taken from another
     * screen at T, and setup drives the activity through creation until it is resumed and visible.
     */
    inline fun <reified T : Activity> open(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(RuntimeEnvironment.getApplication(), T::class.java)).setup().get()

    /** Opens the screen this one started last, after checking which it is. */
    inline fun <reified T : Activity> Activity.next(): T {
        // Taking the next started intent removes it from the shadow's queue, so successive calls
        // read successive starts; the guest test relies on this to check one login start per tap.
        val started = shadowOf(this).nextStartedActivity
        assertEquals(T::class.java.name, started.component!!.className)
        return open(started)
    }

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Taps a bottom tab of MainActivity. */
    fun Activity.tab(id: Int) = findViewById<View>(id).findViewById<View>(R.id.tab_btn_container).performClick()

    /**
     * Most screens here name their list rv.
     */
    val Activity.rv: RecyclerView get() = findViewById(R.id.rv)

    /**
     * This is the adapter's own data list, read live, so waitFor conditions see rows as replies
     * arrive. The adapter must be a BaseQuickAdapter.
     */
    val RecyclerView.rows get() = (adapter as BaseQuickAdapter<*, *>).data

    /** Lays the list out tall enough for every row and returns data row i's view. */
    fun RecyclerView.row(i: Int): View {
        // A RecyclerView binds only the rows it lays out, so a 1080 by 40000 pixel layout gives
        // room for every row these tests create. Laying out the last rows is also what reaches the
        // end of a list.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
        // Header views come first in the adapter, so data row i sits at adapter position i plus
        // the header count. An i equal to the data size gives the position just after the last
        // row.
        val header = (adapter as? BaseQuickAdapter<*, *>)?.headerLayoutCount ?: 0
        return findViewHolderForAdapterPosition(i + header)!!.itemView
    }

    /** What each row shows in the view with this id. */
    fun RecyclerView.texts(id: Int = R.id.tv_title) = rows.indices.map { row(it).findViewById<TextView>(id).text.toString() }

    /** The popup the screen showed last. */
    fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    /** Answers the image chooser the screen opened with a small PNG file. */
    fun Activity.pickImage() {
        // Writes the embedded Base64 bytes to a fresh temp file, so the app reads a real file from
        // disk.
        val png = File.createTempFile("shot", ".png")
        png.writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="))
        // The chooser is the last activity this screen started for a result. receiveResult answers
        // that same intent with RESULT_OK and the file's Uri, which reaches the screen's
        // onActivityResult.
        val asked = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
    }
}

@RunWith(RobolectricTestRunner::class)
class FindTaskJobsTest : TaskJobs() {
    @Test
    fun homeShowsCategoriesRankingAndHallAndOpensThem() {
        val pub = publisher()
        val a = task(pub, "下载抖音")
        // A second task in category 5 at 3.00 gives that category a task of its own for the grid
        // below.
        task(pub, "高价实名", "category_id" to 5, "price" to "3.00", "task_zong" to 5)
        // The bid on the older task is what moves it ahead of the newer one in the home list.
        backend.api("TaskApi/bidPrice", "token" to pub, "task_id" to a, "money" to "1.00")
        backend.signIn(WORKER)
        val main = open<MainActivity>()
        val home = main.supportFragmentManager.findFragmentById(R.id.fm_home) as HomeFragment
        val list = main.findViewById<RecyclerView>(R.id.rv_home)
        // Home counts as loaded once the list, lists1 and the category grid's seven entries have
        // all arrived.
        backend.waitFor("home") { list.rows.size == 2 && home.lists1.size == 2 && home.categoryGrid!!.rows.size == 7 }
        assertEquals(listOf("下载抖音", "高价实名"), list.texts()) // the bid puts the older task first
        list.row(0).findViewById<View>(R.id.tv_4).performClick() // posted without a keyword: its chip is blank
        val search = main.next<SeachActivity>()
        // Searching by the blank chip lists both tasks.
        backend.waitFor("blank chip") { search.rv.rows.size == 2 }
        home.tv2!!.performClick()
        assertEquals(listOf("下载抖音", "高价实名"), list.texts())
        // Tapping row 1 opens details for the second task in lists1.
        list.row(1).performClick()
        assertEquals(home.lists1[1].id, main.next<TaskDetailsActivity>().id)
        assertEquals("下载APP", home.categoryGrid!!.texts(R.id.items_textView1)[0])
        // Grid row 4 opens the all-tasks screen for category 5, named 高价注册, which holds only the
        // task posted there.
        home.categoryGrid!!.row(4).performClick()
        val all = main.next<AllTaskActivity>()
        assertEquals("5" to "高价注册", all.category to all.name)
        backend.waitFor("category") { all.rv.rows.size == 1 }
        assertEquals(listOf("高价实名"), all.rv.texts())
        // Feeds two replies by hand: the bid rank with the first task, then the task list with the
        // second. The list then shows only the task-list reply's task.
        val (first, second) = home.lists1.toList()
        home.getBidRankTaskListSucceed(listOf(first)) // replies arriving while the hall tab shows
        home.getTaskListSucceed(listOf(second))
        assertEquals(listOf("高价实名"), list.texts())
    }

    @Test
    fun guestsAreSentToLogin() {
        // No one signs in, so a tap on a task, on search and on each of the other three tabs
        // starts the login screen instead; next checks each start in turn.
        val pub = publisher()
        task(pub, "下载抖音")
        val main = open<MainActivity>()
        val list = main.findViewById<RecyclerView>(R.id.rv_home)
        backend.waitFor("home") { list.rows.size == 1 }
        list.row(0).performClick()
        main.next<LoginActivity>()
        main.click(R.id.tv_seach)
        main.next<LoginActivity>()
        for (id in listOf(R.id.tab_find, R.id.tab_message, R.id.tab_me)) {
            main.tab(id)
            main.next<LoginActivity>()
        }
    }

    @Test
    fun allTasksFiltersAndPages() {
        val pub = publisher()
        // One high-priced task in category 6, plus 21 tasks at 0.50 posted after it, makes 22
        // tasks, more than the 20 of one page.
        task(pub, "高价实名", "category_id" to 6, "price" to "5.00", "task_zong" to 5)
        repeat(21) { task(pub, "任务$it", "price" to "0.50") }
        backend.signIn(WORKER)
        val all = open<AllTaskActivity>(Intent().putExtra("category", "").putExtra("name", "全部悬赏"))
        backend.waitFor("page 1") { all.rv.rows.size == 20 }
        all.click(R.id.ll_1)
        // 高价 narrows the list to the single 5.00 task.
        popup().findViewById<View>(R.id.tv_2).performClick() // 高价
        backend.waitFor("type 2") { all.rv.rows.size == 1 }
        all.click(R.id.ll_class)
        val classes = popup().findViewById<RecyclerView>(R.id.rv)
        backend.waitFor("type 2 categories") { classes.rows.size == 2 }
        assertEquals(listOf("高价注册", "实名认证"), classes.texts(R.id.tv_1))
        // The first entry, 高价注册, is category 5, which holds no task here, so choosing it empties
        // the list.
        classes.row(0).performClick()
        backend.waitFor("empty category") { all.rv.rows.isEmpty() }
        all.click(R.id.tv_all)
        backend.waitFor("all") { all.rv.rows.size == 20 }
        all.click(R.id.tv_money)
        // Sorting by reward puts the 5.00 task first.
        backend.waitFor("by reward") { (all.rv.rows.firstOrNull() as TaskListBean?)?.title == "高价实名" }
        all.rv.row(19) // the user reaches the end of the list
        // Laying out row 19, the last row of page 1, loads page 2 with the remaining two tasks.
        backend.waitFor("page 2") { all.rv.rows.size == 22 }
        // With equal rewards, the older tasks come last, so the list ends with 任务1 and then 任务0.
        assertEquals(listOf("任务1", "任务0"), all.rv.texts().takeLast(2))
        // Position 22, just after the last data row, is the footer, which reads 没有更多数据了 once no
        // page is left.
        backend.waitFor("end of list") { (all.rv.row(22) as TextView).text == "没有更多数据了" }
        all.click(R.id.tv_new) // a filter after paging starts again at page 1
        // Newest first, page 1 holds 任务20 down to 任务1, while 任务0 and the older 高价实名 fall on page
        // 2.
        backend.waitFor("newest") { (all.rv.rows.lastOrNull() as TaskListBean?)?.title == "任务1" }
        assertEquals(20, all.rv.rows.size)
    }

    @Test
    fun searchByKeywordAndByChip() {
        val pub = publisher()
        task(pub, "下载抖音", "keyword" to "短视频")
        task(pub, "注册快手", "keyword" to "直播")
        backend.signIn(WORKER)
        val main = open<MainActivity>()
        main.click(R.id.tv_seach)
        val search = main.next<SeachActivity>()
        backend.waitFor("all") { search.rv.rows.size == 2 }
        search.findViewById<EditText>(R.id.et_search).setText("抖音")
        // 抖音 matches the title 下载抖音, whose keyword 短视频 does not contain it; 微博 then matches
        // nothing.
        search.click(R.id.tv_search)
        backend.waitFor("match") { search.rv.rows.size == 1 }
        assertEquals(listOf("下载抖音"), search.rv.texts())
        search.findViewById<EditText>(R.id.et_search).setText("微博")
        search.click(R.id.tv_search)
        backend.waitFor("no match") { search.rv.rows.isEmpty() }
        val list = main.findViewById<RecyclerView>(R.id.rv_home)
        backend.waitFor("home") { list.rows.size == 2 }
        list.row(0).findViewById<View>(R.id.tv_4).performClick() // the newest task's keyword chip
        val chip = main.next<SeachActivity>()
        // The chip passes its keyword, here 直播, as the search screen's id, and only 注册快手 carries
        // that keyword.
        assertEquals("直播", chip.id)
        backend.waitFor("chip") { chip.rv.rows.size == 1 }
        assertEquals(listOf("注册快手"), chip.rv.texts())
    }

    @Test
    fun detailsFollowMenuAndShare() {
        val pub = publisher()
        val id = task(pub, "下载抖音", "remark" to "按步骤完成", "desc" to "打开链接下载", "step" to STEPS)
        val me = backend.signIn(WORKER)
        val d = open<TaskDetailsActivity>(Intent().putExtra("id", id))
        backend.waitFor("details") { d.lists2 != null }
        // The publisher shows as 用户0009, matching the last four digits of its phone 13900000009. A
        // task the worker has not taken shows 立即报名.
        assertEquals(listOf("下载抖音", "赏金￥1.00", "按步骤完成", "用户0009", "+关注", "立即报名"),
            listOf(d.tvTaskName, d.tvPrice, d.tvDescribe, d.tvName, d.tvText, d.btnSubmit).map { it!!.text.toString() })
        // The list starts with the desc text, followed by each step's step_text.
        assertEquals(listOf("打开链接下载", "上传截图", "填写昵称"), d.rv.texts(R.id.tv_1))
        d.tvText!!.performClick()
        // Following turns the button into 已关注, and a second tap turns it back into +关注.
        backend.waitFor("follow") { d.tvText!!.text == "已关注" }
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, backend.api("UserCenterApi/fansList", "token" to me).getAsJsonArray("data").size())
        d.tvText!!.performClick()
        backend.waitFor("unfollow") { d.tvText!!.text == "+关注" }
        d.click(R.id.iv_right)
        popup().findViewById<View>(R.id.tv_screenshot).performClick()
        val web = d.next<WebActivity>()
        // The screenshot menu entry opens a web page that loads the server's article address.
        assertTrue(shadowOf(web.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl.endsWith("/Api/IndexApi/articleInfo/id/6"))
        d.click(R.id.iv_right)
        popup().findViewById<View>(R.id.tv_share).performClick()
        // Sharing copies to the clipboard a text that carries the title, the reward and the pair
        // ￥task id|publisher id￥.
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast())
        val pubId = backend.api("UserCenterApi/getUserInfo", "token" to pub).getAsJsonObject("data")["user_id"].asString
        val clip = (d.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString()
        assertTrue(clip, clip.startsWith("【下载抖音赏1.00元】") && clip.contains("￥$id|$pubId￥"))
    }

    @Test
    fun ownTaskCannotBeTakenNorItsPublisherFollowed() {
        val pub = publisher()
        val id = task(pub, "下载抖音")
        // Signing in with the publisher's own phone hides the sign-up button and makes following
        // refused, with the button left unchanged.
        backend.signIn("13900000009")
        val d = open<TaskDetailsActivity>(Intent().putExtra("id", id))
        backend.waitFor("details") { d.lists2 != null }
        assertEquals(View.GONE, d.btnSubmit!!.visibility)
        d.tvText!!.performClick()
        backend.waitFor("refused") { ShadowToast.getTextOfLatestToast() == "不能关注自己" }
        assertEquals("+关注", d.tvText!!.text.toString())
    }

    @Test
    fun historyListsTheTasksOpened() {
        val pub = publisher()
        val a = task(pub, "下载抖音")
        task(pub, "注册快手")
        val b = task(pub, "关注微博")
        backend.signIn(WORKER)
        // Opening details is what records a visit; 注册快手 is never opened.
        for (id in listOf(a, b)) open<TaskDetailsActivity>(Intent().putExtra("id", id)).let { d -> backend.waitFor { d.lists2 != null } }
        val main = open<MainActivity>()
        main.tab(R.id.tab_me)
        main.click(R.id.tv_order)
        val browsing = main.next<TaskMangerActivity>().apply { click(R.id.tv_right) }.next<BrowsingActivity>()
        backend.waitFor("history") { browsing.rv.rows.size == 2 }
        // The most recent visit comes first, so row 1 is 下载抖音 and reopens task a.
        assertEquals(listOf("关注微博", "下载抖音"), browsing.rv.texts())
        browsing.rv.row(1).performClick()
        assertEquals(a, browsing.next<TaskDetailsActivity>().id)
    }

    @Test
    fun recommendedTasksByViews() {
        val pub = publisher()
        task(pub, "下载抖音")
        val b = task(pub, "注册快手")
        task(pub, "关注微博")
        // Two detail requests made without a token count as views of 注册快手.
        repeat(2) { backend.api("TaskApi/taskDetail", "task_id" to b) }
        backend.signIn(WORKER)
        val main = open<MainActivity>()
        main.tab(R.id.tab_find)
        main.click(R.id.tv_recommend)
        val rec = main.next<RecommendActivity>()
        backend.waitFor("recommended") { rec.rv.rows.size == 3 }
        // The most viewed task comes first; the other two, with no views, follow newest first.
        assertEquals(listOf("注册快手", "关注微博", "下载抖音"), rec.rv.texts())
        rec.rv.row(0).performClick()
        assertEquals(b, rec.next<TaskDetailsActivity>().id)
    }

    @Test
    fun myLabelsOpenTheirTasks() {
        val pub = publisher()
        task(pub, "下载抖音", "tag_id" to "1")
        task(pub, "注册快手", "tag_id" to "3")
        task(pub, "关注微博")
        val me = backend.signIn(WORKER)
        // The worker adds two labels on the server, and the labels screen shows them as chips in
        // the order they were added.
        for (name in listOf("新手", "加急")) backend.api("TaskApi/addTag", "token" to me, "name" to name)
        val main = open<MainActivity>()
        main.tab(R.id.tab_me)
        main.click(R.id.tv_label)
        val labels = main.next<MylabelActivity>()
        val fbl = labels.findViewById<ViewGroup>(R.id.fbl)
        backend.waitFor("labels") { fbl.childCount == 2 }
        val chips = (0..1).map { fbl.getChildAt(it).findViewById<TextView>(R.id.tv_4) }
        assertEquals(listOf("新手", "加急"), chips.map { it.text.toString() })
        // The second chip, 加急, lists only the task posted with tag_id 3; the others carry tag 1 or
        // none.
        chips[1].performClick()
        val search = labels.next<SeachActivity>()
        backend.waitFor("tag tasks") { search.rv.rows.size == 1 }
        assertEquals(listOf("注册快手"), search.rv.texts())
    }

    @Test
    fun messagesTabShowsTheUsersMessages() {
        val pub = publisher()
        val id = task(pub, "下载抖音")
        val me = backend.signIn(WORKER)
        // Signs up, submits an empty proof and has the publisher approve with type 6, which gives
        // the worker one message.
        val log = backend.api("TaskLogApi/getTsak", "token" to me, "task_id" to id).getAsJsonObject("data")["tasklog_id"].asString
        backend.api("TaskLogApi/submitTask", "token" to me, "tasklog_id" to log, "valid" to "[]")
        backend.api("TaskLogApi/handleTaskLog", "token" to pub, "tasklog_id" to log, "type" to 6)
        val main = open<MainActivity>()
        main.tab(R.id.tab_message)
        // The message fragment's list is found through the fragment manager after its tab is
        // chosen.
        val list = main.supportFragmentManager.findFragmentById(R.id.fm_message)!!.view!!.findViewById<RecyclerView>(R.id.rv)
        backend.waitFor("messages") { list.rows.size == 1 }
        assertEquals(listOf("任务审核通过"), list.texts())
        // The message's content names the task and the reward credited.
        assertEquals("任务「下载抖音」已通过审核，赏金1.00元已到账", list.texts(R.id.tv_context)[0])
    }
}
