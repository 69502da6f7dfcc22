/*
 * Drives the worker's side of a task through the app under Robolectric: signing up and submitting
 * proof, being refused without it, reporting a task, handling taken tasks in the task manager and
 * rating a paid one. Each test seeds a publisher and its tasks on the in-process backend through
 * TaskJobs, signs the worker in, then either opens a screen directly or follows the intent the
 * previous screen started. Server-only steps such as sign-ups, submissions and audits go through
 * backend.api to put tasks in the states the screens must show. Checks on a reply come after
 * backend.waitFor has seen it applied to the screen.
 */
package com.prireto.lebai

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prireto.lebai.bean.MultipleItem
import com.prireto.lebai.ui.activity.MainActivity
import com.prireto.lebai.ui.activity.ReportActivity
import com.prireto.lebai.ui.activity.ResultActivity
import com.prireto.lebai.ui.activity.TaskDetailsActivity
import com.prireto.lebai.ui.activity.TaskMangerActivity
import com.prireto.lebai.ui.activity.evaluateActivity
import com.prireto.lebai.ui.fragment.TaskmangerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DoTaskJobsTest : TaskJobs() {
    /**
     * Opens the details screen for a task id and runs the looper until lists2 is set, which the
     * tests take as the sign that the details reply has reached the screen.
     */
    private fun details(id: String) = open<TaskDetailsActivity>(Intent().putExtra("id", id)).also { d ->
        backend.waitFor("details") { d.lists2 != null }
    }

    /**
     * Submitting asks for confirmation first: the tap shows a dialog, and pressing its positive
     * button is what sends the submission. The latest dialog must be a support AlertDialog or the
     * cast fails.
     */
    private fun confirmSubmit(d: TaskDetailsActivity) {
        d.btnSubmit!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Signs the app's user up for each task on the server; the log ids. */
    private fun signUps(me: String, vararg ids: String) = ids.map {
        // getTsak answers with data.tasklog_id; the result keeps the order of ids, so callers can
        // destructure it task by task.
        backend.api("TaskLogApi/getTsak", "token" to me, "task_id" to it).getAsJsonObject("data")["tasklog_id"].asString
    }

    /**
     * The worker submits the log with an empty proof list, then the publisher audits it with type.
     * In these tests, 5 with a reason leaves the task among the refused ones (未通过), and 6 rewards
     * it.
     */
    private fun submitAndAudit(me: String, pub: String, log: String, type: Int, desc: String = "") {
        backend.api("TaskLogApi/submitTask", "token" to me, "tasklog_id" to log, "valid" to "[]")
        backend.api("TaskLogApi/handleTaskLog", "token" to pub, "tasklog_id" to log, "type" to type, "desc" to desc)
    }

    /** Main → 我的 → 任务管理: the three tabs' fragments, loaded. */
    private fun taskManager(vararg sizes: Int): List<TaskmangerFragment> {
        val main = open<MainActivity>()
        main.tab(R.id.tab_me)
        main.click(R.id.tv_order)
        val m = main.next<TaskMangerActivity>()
        // Sorting by index makes tabs[0], tabs[1] and tabs[2] the first, second and third tab,
        // whatever order the fragment manager keeps.
        val tabs = m.supportFragmentManager.fragments.filterIsInstance<TaskmangerFragment>().sortedBy { it.index }
        // Waits until the row counts match sizes tab by tab. For example, taskManager(1, 2, 0)
        // returns once the first tab has one row, the second two and the third none.
        backend.waitFor("tabs") { tabs.map { it.list.rows.size } == sizes.toList() }
        return tabs
    }

    /**
     * Reads the list from the fragment's view, so the fragment must already have created its view.
     */
    private val TaskmangerFragment.list: RecyclerView get() = view!!.findViewById(R.id.rv)

    @Test
    fun signUpUploadAScreenshotAndSubmit() {
        val pub = publisher()
        // auth_time 3 is the number the result screen later echoes as its 3天 review promise.
        val id = task(pub, "下载抖音", "auth_time" to 3, "step" to STEPS)
        val me = backend.signIn(WORKER)
        val d = details(id)
        d.btnSubmit!!.performClick()
        // The first tap signs up rather than submits. The button then shows the remaining time,
        // and the regex accepts 1 or 2 hours so the check does not depend on the exact minute
        // reached.
        backend.waitFor("signed up") { d.btnSubmit!!.text.matches(Regex("提交\\(剩余[12]小时\\d+分钟\\)")) }
        // Row 0 is the task description, so rows 1 and 2 are the two STEPS entries: the screenshot
        // upload and the nickname field.
        d.rv.row(1).findViewById<View>(R.id.tv_post).performClick()
        d.pickImage()
        // Keeps the row's data object, whose img the upload fills in once the server answers.
        val shot = d.rv.rows[1] as MultipleItem
        backend.waitFor("uploaded") { !shot.img.isNullOrEmpty() }
        d.rv.row(2).findViewById<EditText>(R.id.et_text).setText("小明")
        confirmSubmit(d)
        backend.waitFor("submitted") { d.isFinishing }
        // A confirmed submission closes the details screen and starts the result screen.
        val result = d.next<ResultActivity>()
        assertEquals("悬赏主承诺最晚将在3天内审核 若超时未审将由平台审核", result.findViewById<TextView>(R.id.tv_2_content).text.toString())
        // The server keeps the step proofs under sept in step order: the uploaded image address,
        // then the nickname.
        val steps = backend.api("TaskLogApi/detail", "token" to me, "id" to d.tasklog_id).getAsJsonObject("data").getAsJsonArray("sept")
        assertEquals(listOf(shot.img, "小明"), steps.map { it.asJsonObject["valid"].asString })
        // The stored address lies under the server's Uploads path and keeps the picked file's .png
        // ending.
        assertTrue(shot.img.startsWith("https://server.example/Uploads/") && shot.img.endsWith(".png"))
    }

    @Test
    fun stepsNeedASignUpAndTheirProof() {
        val pub = publisher()
        val id = task(pub, "下载抖音", "step" to STEPS)
        backend.signIn(WORKER)
        val d = details(id)
        // Proof cannot be uploaded before signing up; the tap only shows a toast.
        d.rv.row(1).findViewById<View>(R.id.tv_post).performClick()
        assertEquals("请先报名", ShadowToast.getTextOfLatestToast())
        d.btnSubmit!!.performClick()
        // startsWith is enough here, since only the sign-up matters, not the remaining time.
        backend.waitFor("signed up") { d.btnSubmit!!.text.startsWith("提交") }
        d.rv.row(2).findViewById<EditText>(R.id.et_text).setText("小明")
        // Only the nickname is filled, so the submission is refused for the missing screenshot and
        // the screen stays open.
        confirmSubmit(d)
        backend.waitFor("refused") { ShadowToast.getTextOfLatestToast() == "请上传截图" }
        assertFalse(d.isFinishing)
    }

    @Test
    fun reportATaskWithAPicture() {
        val pub = publisher()
        val id = task(pub, "下载抖音")
        backend.signIn(WORKER)
        val d = details(id)
        d.click(R.id.iv_right)
        // The menu behind iv_right is a popup window, reached as the latest popup shown.
        popup().findViewById<View>(R.id.tv_report).performClick()
        val report = d.next<ReportActivity>()
        // An empty reason is refused, and the report screen stays open.
        report.click(R.id.btn_ok)
        backend.waitFor("empty reason") { ShadowToast.getTextOfLatestToast() == "请填写举报原因" }
        assertFalse(report.isFinishing)
        report.findViewById<EditText>(R.id.et).setText("虚假任务")
        report.click(R.id.iv_photo)
        report.pickImage()
        // The picked file's path is what the report screen keeps as its picture.
        assertTrue(report.path.endsWith(".png"))
        report.click(R.id.btn_ok)
        backend.waitFor("reported") { report.isFinishing }
        assertEquals("举报成功，我们会尽快核实", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun myTasksCancelSignUpAgainAndAskForReview() {
        val pub = publisher()
        val ids = listOf("下载抖音", "注册快手", "关注微博").map { task(pub, it) }
        val me = backend.signIn(WORKER)
        // The first log, for 下载抖音, is left unsubmitted; the other two are submitted and refused.
        val (_, b, c) = signUps(me, *ids.toTypedArray())
        for (log in listOf(b, c)) submitAndAudit(me, pub, log, 5, "截图不符")
        // The unsubmitted task sits in the first tab and the two refused ones in the second,
        // newest first; the third tab starts empty.
        val tabs = taskManager(1, 2, 0)
        assertEquals(listOf("未提交"), tabs[0].list.texts(R.id.tv_stats))
        assertEquals(listOf("关注微博", "注册快手"), tabs[1].list.texts())
        assertEquals(listOf("未通过", "未通过"), tabs[1].list.texts(R.id.tv_stats))
        tabs[0].list.row(0).findViewById<View>(R.id.tv_btn_1).performClick() // 取消报名
        backend.waitFor("cancelled") { tabs[0].list.rows.isEmpty() }
        assertEquals("已取消报名", ShadowToast.getTextOfLatestToast())
        // Row 1 of the second tab is 注册快手. Asking for review moves it to the third tab as 复审中 and
        // leaves one row behind.
        tabs[1].list.row(1).findViewById<View>(R.id.tv_btn_2).performClick() // 申请复审
        backend.waitFor("review") { tabs[2].list.rows.size == 1 && tabs[1].list.rows.size == 1 }
        assertEquals(listOf("复审中"), tabs[2].list.texts(R.id.tv_stats))
        // The remaining refused row, 关注微博, moves back to the first tab when signed up again.
        tabs[1].list.row(0).findViewById<View>(R.id.tv_btn_1).performClick() // 重新报名
        backend.waitFor("signed up again") { tabs[0].list.rows.size == 1 && tabs[1].list.rows.isEmpty() }
        assertEquals(listOf("关注微博"), tabs[0].list.texts())
    }

    @Test
    fun rateARewardedTask() {
        val pub = publisher()
        val id = task(pub, "下载抖音")
        val me = backend.signIn(WORKER)
        // Type 6 rewards the task, so it appears in the second tab with 评价 on its second button.
        submitAndAudit(me, pub, signUps(me, id)[0], 6)
        val tabs = taskManager(0, 1, 0)
        tabs[1].list.row(0).findViewById<View>(R.id.tv_btn_2).performClick() // 评价
        // The rating screen is started by the task manager activity that hosts the tab's fragment.
        val rate = tabs[1].activity!!.next<evaluateActivity>()
        assertEquals("下载抖音" to "赏金￥1.00", rate.findViewById<TextView>(R.id.tv_title2).text.toString() to
                rate.findViewById<TextView>(R.id.textView3).text.toString())
        // iv_middle picks the middle rating before tv_tij submits it; the publisher's credit then
        // counts one middle rating.
        rate.click(R.id.iv_middle)
        rate.click(R.id.tv_tij)
        backend.waitFor("rated") { rate.isFinishing }
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        // The tab reloads after the rating, and the button then reads 已评价.
        backend.waitFor("reloaded") { tabs[1].list.texts(R.id.tv_btn_2) == listOf("已评价") }
        assertEquals("1", backend.api("UserCenterApi/myCredit", "token" to pub).getAsJsonObject("data")["middle"].asString)
        // Reopening with the same intent and submitting again is refused, so a task can be rated
        // only once.
        val again = open<evaluateActivity>(rate.intent)
        again.click(R.id.tv_tij)
        backend.waitFor("refused") { ShadowToast.getTextOfLatestToast() == "该任务不能评价" }
        assertFalse(again.isFinishing)
    }
}
