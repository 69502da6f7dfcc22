/*
 * Robolectric tests drive the task-publishing screens end to end against the Backend rule and
 * check both what the screens show and what the server then stores. TaskJobsBase supplies the
 * shared moves: reaching ManageOffer from Main's Find tab, launching whatever an activity started
 * last, laying a RecyclerView out so its rows exist, catching toasts, pressing dialog buttons,
 * answering an image chooser, and seeding state straight through backend.api (top-ups, paid
 * orders, tasks and worker submissions). PostTaskJobsTest walks to the form with postScreen, fills
 * it with fill and endIn, then asserts on toasts and on server lists. Order matters throughout: an
 * activity is only reachable through next after the click that started it, and each started intent
 * can be taken once.
 */
package com.prireto.lebai

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.prireto.lebai.bean.SelectBean
import com.prireto.lebai.ui.activity.ElseActivity
import com.prireto.lebai.ui.activity.MainActivity
import com.prireto.lebai.ui.activity.ManageOfferActivity
import com.prireto.lebai.ui.activity.PostActivity
import com.prireto.lebai.ui.activity.PostRewardActivity
import com.prireto.lebai.ui.activity.SelectlabelActivity
import com.prireto.lebai.ui.activity.ShowingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import java.util.Calendar

/** Shared by the publishing and managing tests: the way in from Main's Find tab, list rows, dialogs, money and seeded tasks. */
abstract class TaskJobsBase {
    @get:Rule
    val backend = Backend()
    /**
     * Being a getter, this reads the current application on every access instead of holding one
     * from construction.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() runs the activity through create, start, resume and visible, so callers get a screen
     * that is already shown; `i` carries any extras the starting screen put in.
     */
    fun <T : Activity> open(cls: Class<T>, i: Intent = Intent()): T = Robolectric.buildActivity(cls, i).setup().get()

    /** Launches the screen that `from` started last, which must be a `cls`. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Idling first lets click handlers that post their startActivity run before the intent is
        // read.
        idle()
        // nextStartedActivity removes the intent from the shadow's queue, so a second call for the
        // same launch sees the following one or null.
        val i = shadowOf(from).nextStartedActivity
        // Comparing class names through safe calls turns a missing launch into an assertion
        // failure against null rather than a NullPointerException.
        assertEquals(cls.name, i?.component?.className)
        return open(cls, i)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** Main's Find tab, then its tv_manage_offer (the user is signed in). */
    fun manage(): ManageOfferActivity {
        val main = open(MainActivity::class.java)
        // The click goes to the tab's inner container, not the tab view itself, and idle lets the
        // tab switch finish before tv_manage_offer is looked up.
        main.findViewById<View>(R.id.tab_find).findViewById<View>(R.id.tab_btn_container).performClick()
        idle()
        click(main, R.id.tv_manage_offer)
        return next(main, ManageOfferActivity::class.java)
    }

    /** The list screen behind ManageOffer's rl_n, once its first page is in. */
    fun <T : Activity> list(m: Activity, rl: Int, cls: Class<T>): T {
        click(m, rl)
        // The list counts as loaded once the SwipeRefreshLayout stops refreshing; that condition
        // is handed to backend.waitFor.
        return next(m, cls).also { a -> backend.waitFor("list") { !a.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing } }
    }

    fun rv(a: Activity): RecyclerView = a.findViewById(R.id.rv)
    /**
     * This is the adapter's data list, so indexes here are data indexes, while row takes adapter
     * positions.
     */
    fun rows(a: Activity): List<*> = (rv(a).adapter as BaseQuickAdapter<*, *>).data

    /** The laid-out view of adapter position pos (headers count). */
    fun row(rv: RecyclerView, pos: Int): View {
        // An explicit measure and layout at a fixed 1080 by 30000 px lets RecyclerView bind
        // holders for every position that fits; without it findViewHolderForAdapterPosition can
        // return null and the !! throws, as it also does for a row below that height.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(30000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 30000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun tap(a: Activity, pos: Int, id: Int) = row(rv(a), pos).findViewById<View>(id).performClick()
    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Runs the action and returns the toast it leads to. */
    fun toastOf(action: () -> Unit): String {
        // Resetting first keeps a toast from an earlier step from satisfying the wait; the text
        // returned is the latest one, which may come after the first toast the action caused.
        ShadowToast.reset()
        action()
        backend.waitFor("a toast") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Presses the positive button of the platform dialog shown last (confirmations, pickers). */
    fun confirm() {
        // Idling before lets the dialog get shown; with no dialog shown yet, getLatestAlertDialog
        // gives null and the call throws.
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        // The second idle runs whatever the button's handler posted, such as a request or a
        // finish.
        idle()
    }

    /** Answers the image chooser `a` opened with a small PNG. */
    fun pick(a: Activity) {
        // A real 4 by 4 PNG in the cache dir gives the upload code a readable file behind the Uri.
        val f = File(a.cacheDir, "shot.png")
        f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // receiveResult is matched to the chooser intent taken from the queue here, so each pick
        // answers exactly one chooser and fails if none was started.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
    }

    /** Plays the payment provider for an Alipay order the server handed out. */
    fun pay(reply: JsonObject) =
        backend.api("/notify/pay", "out_trade_no" to Regex("out_trade_no=(\\w+)").find(reply["data"].asString)!!.groupValues[1])

    fun topUp(token: String, yuan: String) = pay(backend.api("UserCenterApi/recharge", "token" to token, "money" to yuan, "payment" to 1))
    /**
     * Returns the balance as the server formats it, for example "85.00" after a 15.00 task is paid
     * from 100.
     */
    fun money(token: String): String = backend.api("UserCenterApi/myMoney", "token" to token)["data"].asJsonObject["money"].asString

    /** A task of 10 (or `copies`) copies at 1.00 with one step asking for a phone number, paid by Alipay (or a draft); returns its id. */
    fun seed(token: String, title: String, publish: Boolean = true, copies: Int = 10): String {
        val r = backend.api("TaskApi/addTask", "token" to token, "category_id" to 1, "title" to title, "end_time" to "2099-01-01 12:00:00",
            "auth_time" to 1, "price" to "1.00", "task_zong" to copies, "task_code" to 2, "link_url" to "http://app.example",
            "step" to """[{"step_category":"3","step_check":"1","step_text":"填写手机号"}]""", "is_show" to if (publish) 2 else 1, "pay_type" to 1)
        // Only a published task gets an order to pay; a draft is left as saved.
        if (publish) pay(r)
        // The id comes from element 0 of the publisher's list for the status matching `publish`,
        // so it is the new task only when the server lists that task first.
        return backend.api("TaskApi/getTaskListMy", "token" to token, "status" to if (publish) 1 else 4)["data"].asJsonArray[0].asJsonObject["id"].asString
    }

    /** A worker signs up for the task and submits its step (TaskLogApi/getTsak, submitTask); returns the worker's token. */
    fun submit(taskId: String, phone: String, info: String): String {
        val t = backend.user(phone)
        // getTsak signs the worker up and returns the tasklog_id and the task's steps under
        // "sept"; only the first step's id is used.
        val d = backend.api("TaskLogApi/getTsak", "token" to t, "task_id" to taskId)["data"].asJsonObject
        val step = d["sept"].asJsonArray[0].asJsonObject["id"].asString
        // `info` is placed inside the JSON string as it stands.
        backend.api("TaskLogApi/submitTask", "token" to t, "tasklog_id" to d["tasklog_id"].asString,
            "valid" to """[{"step_id":"$step","step_category":"3","step_text":"填写手机号","step_info":"$info"}]""")
        return t
    }

    /**
     * Depth-first, pre-order search that returns the first view of class `c`, `v` itself included,
     * or null when none is found.
     */
    fun <T : View> find(v: View, c: Class<T>): T? =
        if (c.isInstance(v)) c.cast(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), c) } }
}

@RunWith(RobolectricTestRunner::class)
class PostTaskJobsTest : TaskJobsBase() {
    /**
     * The publisher's account; each test signs it in before using the screens.
     */
    private val pub = "13800000001"

    /** Find → ManageOffer rl_6 → PostActivity → the first simple category (下载APP: from 0.50, at least 10, up to 6 steps). */
    private fun postScreen(): PostRewardActivity {
        // rl_6 on ManageOffer starts PostActivity, which next then launches.
        val post = next(manage().also { click(it, R.id.rl_6) }, PostActivity::class.java)
        val grid = post.findViewById<RecyclerView>(R.id.rv_simp)
        backend.waitFor("categories") { grid.adapter!!.itemCount > 0 }
        row(grid, 0).performClick()
        // peek leaves the intent queued so the following next can still take it.
        backend.waitFor("category") { shadowOf(post).peekNextStartedActivity() != null }
        // The form is filled only after options1Items and wallet have content, which the filling
        // and paying steps rely on.
        return next(post, PostRewardActivity::class.java).also { r -> backend.waitFor("form") { r.options1Items.isNotEmpty() && r.wallet.isNotEmpty() } }
    }

    /** Title, keyword, Android, an end time `days` ahead (0: now), the first review time, price and count. */
    private fun fill(r: PostRewardActivity, price: String, count: String, days: Int = 3) {
        r.etTitle!!.setText("下载试玩")
        r.etKeyword!!.setText("试玩")
        r.rbAndroid!!.performClick()
        // The end time goes in before the review time, price and count, so each picker dialog is
        // the latest one when confirm presses it.
        endIn(r, days)
        r.tvTime!!.performClick()
        // Accepts the picker's preselected value, the first review time.
        confirm()
        r.etPrice!!.setText(price)
        r.etCount!!.setText(count)
    }

    /** The end time picked `days` from today, at the picker's current hour and minute. */
    private fun endIn(r: PostRewardActivity, days: Int) {
        r.tvEndTime!!.performClick()
        // Calendar months are 0-based like DatePicker's, so the fields pass straight through; days
        // = 0 gives today, which the form must refuse as not later than now.
        val c = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }
        // The DatePicker is found inside the dialog's view tree, since the dialog exposes no
        // direct handle to it.
        find(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, DatePicker::class.java)!!
            .updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        confirm()
    }

    private fun payWith(r: PostRewardActivity, id: Int) {
        click(r, R.id.btn_post)
        // btn_post opens a payment popup; `id` picks the option in the latest popup window shown
        // for the application.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).performClick()
    }

    @Test
    fun postATaskWithStepsOfEachKindPaidFromTheBalance() {
        val token = backend.signIn(pub)
        // 100 yuan of balance is enough for the 15.00 this test spends.
        topUp(token, "100")
        val r = postScreen()
        fill(r, "1.5", "10")
        // 1.5 per copy times 10 copies gives the 15.00 shown both here and in the total line.
        assertEquals("15.00", r.tvHej!!.text.toString())
        assertEquals("金额总计：￥15.00", text(r.window.decorView, R.id.total_price_text))
        r.etRemark!!.setText("新用户")
        val rv = rv(r)
        // Each pass adds one step and sets its kind through the popup; adapter position i + 1
        // holds step i, as lists[0] is read back from row 1.
        listOf(R.id.tv_img_text, R.id.tv_http, R.id.tv_code, R.id.tv_else).forEachIndexed { i, kind ->
            r.btnAdd!!.performClick()
            row(rv, i + 1).findViewById<View>(R.id.tv_type).performClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(kind).performClick()
        }
        // Rows 1, 2 and 4 get text; row 3, the code step, only gets an image below.
        row(rv, 1).findViewById<EditText>(R.id.et_img_text).setText("截图首页")
        row(rv, 2).findViewById<EditText>(R.id.et_http_2).setText("http://app.example")
        row(rv, 4).findViewById<EditText>(R.id.et_else_text).setText("填写手机号")
        // one image at a time, as the row the upload lands in is the one tapped last
        listOf<Pair<() -> View, () -> String>>({ row(rv, 1).findViewById<View>(R.id.iv_text_img) } to { r.lists[0].img_text_img },
            { row(rv, 3).findViewById<View>(R.id.iv_code) } to { r.lists[2].code_img }, { r.ivCode!! } to { r.path_code }).forEach { (v, got) ->
            v().performClick()
            pick(r)
            // An image counts as uploaded once the field it feeds holds a server path beginning
            // with Uploads/.
            backend.waitFor("upload") { got().startsWith("Uploads/") }
        }

        click(r, R.id.btn_post)
        val pop = shadowOf(app).latestPopupWindow.contentView
        // The popup shows the 100.00 topped up earlier; choosing it raises a confirmation that
        // confirm accepts.
        assertEquals("余额(￥100.00)", text(pop, R.id.tv_balance))
        pop.findViewById<View>(R.id.tv_balance).performClick()
        assertEquals("使用余额支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals("发布成功", toastOf { confirm() })
        // A successful post closes the form, and 100 minus 15 leaves 85.00.
        assertTrue(r.isFinishing)
        assertEquals("85.00", money(token))

        // single() also checks that exactly one published task exists.
        val shown = backend.api("TaskApi/getTaskListMy", "token" to token, "status" to 1)["data"].asJsonArray.single().asJsonObject
        assertEquals("下载试玩", shown["title"].asString)
        val task = backend.api("TaskApi/updateTaskDetail", "token" to token, "task_id" to shown["id"].asString, "type" to "1")["data"].asJsonObject
        assertEquals("安卓", task["mobile_type"].asString)
        assertTrue(task["qrcode"].asString.startsWith("Uploads/"))
        val steps = task["sept"].asJsonArray.map { it.asJsonObject }
        // The loop's order of kinds, image-text, link, code and other, comes back as step
        // categories 1, 4, 2 and 3.
        assertEquals(listOf("1", "4", "2", "3"), steps.map { it["step_category"].asString })
        // Steps 0 and 2 are the image-text and code steps whose pictures were uploaded.
        assertTrue(steps[0]["step_img"].asString.startsWith("Uploads/") && steps[2]["step_img"].asString.startsWith("Uploads/"))
        assertEquals("http://app.example", steps[1]["step_src"].asString)
    }

    @Test
    fun postRefusalsUnpaidProvidersDraftsAndTheStepLimit() {
        val token = backend.signIn(pub)
        val r = postScreen()
        fill(r, "1", "10")
        // With no top-up the balance refusal shows, the Alipay attempt reports a cancel, and
        // WeChat is refused for not being installed; the unchanged 0.00 shows none of them
        // charged.
        assertEquals("余额不足", toastOf { payWith(r, R.id.tv_balance); confirm() })
        assertEquals("支付取消", toastOf { payWith(r, R.id.tv_alipay) })
        assertEquals("支付失败：请安装微信", toastOf { payWith(r, R.id.tv_wechat) })
        assertEquals("0.00", money(token))
        // Six adds fill the category's step limit, so the seventh is refused.
        repeat(6) { r.btnAdd!!.performClick() }
        assertEquals("不能添加更多", toastOf { r.btnAdd!!.performClick() })
        // A second form is opened while the first stays open.
        val late = postScreen()
        fill(late, "1", "10", days = 0)
        assertEquals("截止时间必须晚于当前时间", toastOf { click(late, R.id.btn_save) })
        // The same form saves once the end time is moved three days ahead, and saving closes it.
        assertEquals("保存成功", toastOf { endIn(late, 3); click(late, R.id.btn_save) })
        assertTrue(late.isFinishing)
        val drafts = list(manage(), R.id.rl_5, ElseActivity::class.java)
        // Each of the first three rows of the drafts list must show the unpublished label.
        assertEquals(List(3) { "该悬赏未发布" }, (0 until 3).map { text(row(rv(drafts), it), R.id.tv_bidding) })
    }

    @Test
    fun labelsFromTheServerSearchedPickedAndAdded() {
        backend.signIn(pub)
        val r = postScreen()
        r.etCount!!.setText("10")
        r.etPrice!!.setText(".") // a price begun with its decimal point
        r.etPrice!!.setText("1")
        // Each call opens a fresh selector from the form's label bar and waits until its list has
        // rows.
        fun labels(): SelectlabelActivity = next(r.also { it.fbl!!.performClick() }, SelectlabelActivity::class.java)
            .also { s -> backend.waitFor("labels") { rows(s).isNotEmpty() } }
        val names = { s: Activity -> rows(s).map { (it as SelectBean).tag_name } }
        var s = labels()
        assertEquals(listOf("新手", "秒审", "加急", "推荐", "高赏金"), names(s))
        // Positions 1 and 2 are the second and third labels, which come back as ids 2 and 3 with
        // their prices.
        tap(s, 1, R.id.mTextView)
        tap(s, 2, R.id.mTextView)
        click(s, R.id.tv_right)
        val picked = shadowOf(s).resultIntent
        assertEquals(listOf("秒审,加急", "2,3", "0.10,0.20"), listOf("label", "tag", "tag_price").map { picked.getStringExtra(it) })
        // s.intent is the intent taken by next when the selector was launched, so the form
        // receives the result as the answer to that launch.
        shadowOf(r).receiveResult(s.intent, Activity.RESULT_OK, picked)
        assertEquals(listOf("秒审", "加急"), (0 until r.fbl!!.childCount).map { text(r.fbl!!.getChildAt(it), R.id.tv_4) })
        // The expected 13.00 equals 10 copies times 1 plus 0.10 and 0.20 per copy.
        assertEquals("金额总计：￥13.00", text(r.window.decorView, R.id.total_price_text))

        s = labels()
        tap(s, 1, R.id.mTextView) // 秒审 checked before a search stays listed and saved
        s.findViewById<EditText>(R.id.et_seach).setText("加")
        // Searching narrows the list to the earlier checked label plus the match, so position 1
        // below is the match.
        backend.waitFor("search") { names(s) == listOf("秒审", "加急") }
        tap(s, 1, R.id.mTextView)
        click(s, R.id.tv_right)
        assertEquals("秒审,加急", shadowOf(s).resultIntent.getStringExtra("label"))
        s = labels()
        s.findViewById<EditText>(R.id.et_seach).setText("夜间")
        // A search with no match shows ll_seach, the panel for adding a label.
        backend.waitFor("no match") { s.findViewById<View>(R.id.ll_seach).visibility == View.VISIBLE }
        // Submitting with an empty name is refused; a named label is added and the selector
        // closes.
        assertEquals("请输入标签名称", toastOf { click(s, R.id.btn_sub) })
        s.findViewById<EditText>(R.id.et_name).setText("夜间")
        assertEquals("添加成功", toastOf { click(s, R.id.btn_sub) })
        assertTrue(s.isFinishing)
        // The new label appears last in the next selector's list.
        assertEquals("夜间", names(labels()).last())
    }

    @Test
    fun editCopyAndRepublishFillTheFormFromTheServer() {
        val token = backend.signIn(pub)
        val id = seed(token, "关注公众号")
        // The second seeded task is handled with type 4, which leaves its 10.00 back in the
        // balance checked below.
        backend.api("TaskApi/handleTask", "token" to token, "task_id" to seed(token, "分享任务"), "type" to 4)
        val m = manage()
        val showing = list(m, R.id.rl_2, ShowingActivity::class.java)
        tap(showing, 0, R.id.tv_edit)
        var r = next(showing, PostRewardActivity::class.java)
        backend.waitFor("task") { r.etTitle!!.text.toString() == "关注公众号" }
        // The edit form loads price and count from the server and hides btn_post, so only saving
        // is offered.
        assertEquals(listOf("1.00", "10", View.GONE), listOf(r.etPrice!!.text.toString(), r.etCount!!.text.toString(), r.findViewById<View>(R.id.btn_post).visibility))
        r.etTitle!!.setText("关注公众号并点赞")
        assertEquals("修改成功", toastOf { click(r, R.id.btn_save) })

        var others = list(m, R.id.rl_5, ElseActivity::class.java)
        // The copy action must be visible on row 0 of the rl_5 list.
        assertEquals(View.VISIBLE, row(rv(others), 0).findViewById<View>(R.id.tv_copy).visibility)
        tap(others, 0, R.id.tv_copy)
        r = next(others, PostRewardActivity::class.java)
        // A copy carries the title and the single step the task was seeded with.
        backend.waitFor("copy") { r.etTitle!!.text.toString() == "分享任务" && r.lists.size == 1 }
        assertEquals("保存成功", toastOf { click(r, R.id.btn_save) })
        others = list(m, R.id.rl_5, ElseActivity::class.java)
        assertEquals("该悬赏未发布", text(row(rv(others), 0), R.id.tv_bidding))
        tap(others, 0, R.id.tv_post)
        r = next(others, PostRewardActivity::class.java)
        backend.waitFor("draft") { r.etTitle!!.text.toString() == "分享任务" }
        assertEquals("10.00", money(token)) // the cancelled task's refund
        // The 10.00 in the balance covers the republished draft paid from it.
        assertEquals("发布成功", toastOf { payWith(r, R.id.tv_balance); confirm() })
        val titles = { s: Int -> backend.api("TaskApi/getTaskListMy", "token" to token, "status" to s)["data"].asJsonArray.map { it.asJsonObject["title"].asString } }
        // Status 1 lists the republished draft and the renamed task, in that order.
        assertEquals(listOf("分享任务", "关注公众号并点赞"), titles(1))
        // Status 4 still lists exactly one entry, with the copied title.
        assertEquals(listOf("分享任务"), titles(4))

        // Once a worker has submitted to the first task, editing it is refused.
        submit(id, "13900000001", "13900000001")
        // The showing list is reused from before, so row 0 is still the first seeded task.
        tap(showing, 0, R.id.tv_edit)
        r = next(showing, PostRewardActivity::class.java)
        backend.waitFor("refusal") { r.findViewById<View>(R.id.ll_nodata).visibility == View.VISIBLE }
        assertEquals("已有用户领取该任务，不能修改", text(r.window.decorView, R.id.tv_info))
        // On the refusal screen, adding a step is answered with the toast asking for a label.
        assertEquals("请选择标签", toastOf { r.btnAdd!!.performClick() })
    }
}
