/*
 * Tests a publisher managing posted tasks: status counts and lists, pause and resume, extending
 * time and adding quota, refunds and deletes, refused actions, headline bidding, auditing
 * submissions and exporting them to xls. Each test signs in pub, seeds tasks and submissions
 * through the server, then opens the manage screen's list activities. It taps row buttons and
 * reads the toast each action raises through toastOf. handle and decide change state through the
 * server behind the UI, so stale rows and later lists can be checked. The export tests open the
 * written workbook with jxl and check its rows and cells.
 */
package com.prireto.lebai

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Environment
import android.view.View
import android.widget.EditText
import com.prireto.lebai.bean.ExportDataBean
import com.prireto.lebai.bean.HeadLineBean
import com.prireto.lebai.ui.activity.AuditActivity
import com.prireto.lebai.ui.activity.AuditingActivity
import com.prireto.lebai.ui.activity.ElseActivity
import com.prireto.lebai.ui.activity.ExportDataActivity
import com.prireto.lebai.ui.activity.FaliActivity
import com.prireto.lebai.ui.activity.HeadLineActivity
import com.prireto.lebai.ui.activity.PauseActivity
import com.prireto.lebai.ui.activity.ShowingActivity
import jxl.Workbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ManageTaskJobsTest : TaskJobsBase() {
    private val pub = "13800000001"

    /**
     * Gives one tv_title per adapter item, so every row must have a bound holder.
     */
    private fun titles(a: Activity) = rows(a).indices.map { text(row(rv(a), it), R.id.tv_title) }

    /** Types into the last custom dialog's field (et_count, or `field`) and presses its tv_ok. */
    private fun dialogOk(value: String, field: Int = R.id.et_count, d: Dialog = ShadowDialog.getLatestDialog()) {
        // The default d is evaluated on each call, so inside toastOf it is the dialog opened by
        // the preceding tap.
        d.findViewById<EditText>(field).setText(value)
        d.findViewById<View>(R.id.tv_ok).performClick()
    }

    /**
     * As the tests use it, type 3 moves a task into the paused list, and type 4 puts it in a state
     * that can no longer be refunded.
     */
    private fun handle(token: String, id: String, type: Int) = backend.api("TaskApi/handleTask", "token" to token, "task_id" to id, "type" to type)

    /** The publisher decides on the oldest pending submission of the task through the server (type 6 approve, 5 reject). */
    private fun decide(token: String, id: String, type: Int) = backend.api("TaskLogApi/handleTaskLog", "token" to token, "type" to type, "desc" to "不合格",
        "tasklog_id" to backend.api("TaskApi/authTaskLog", "token" to token, "task_id" to id, "p" to 1)["data"].asJsonObject["id"].asString)

    private fun showing() = list(manage(), R.id.rl_2, ShowingActivity::class.java)

    @Test
    fun myPostedTasksCountedAndListedByStatus() {
        val token = backend.signIn(pub)
        seed(token, "展示任务")
        handle(token, seed(token, "暂停任务"), 3)
        seed(token, "草稿任务", publish = false)
        val m = manage()
        val counts = { listOf(R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5).map { text(m.window.decorView, it) } }
        // tv_5 reads a bare "其他" until the counts load, so the wait ends once a count is attached.
        backend.waitFor("counts") { counts()[4] != "其他" }
        assertEquals(listOf("待审核（0）", "展示中（1）", "已暂停（1）", "审核失败（0）", "其他（1）"), counts())
        assertEquals(listOf<String>(), titles(list(m, R.id.rl_1, AuditingActivity::class.java)))
        val shown = list(m, R.id.rl_2, ShowingActivity::class.java)
        assertEquals(listOf("展示任务"), titles(shown))
        // The showing row reports remaining copies and views, plus the pending-audit count on its
        // button.
        assertEquals(listOf("剩余：10  浏览：0", "审核(0)"), listOf(R.id.tv_sub, R.id.tv_audit).map { text(row(rv(shown), 0), it) })
        assertEquals(listOf("暂停任务"), titles(list(m, R.id.rl_3, PauseActivity::class.java)))
        assertEquals(listOf<String>(), titles(list(m, R.id.rl_4, FaliActivity::class.java)))
        val others = list(m, R.id.rl_5, ElseActivity::class.java)
        assertEquals(listOf("草稿任务"), titles(others))
        // A draft shows 该悬赏未发布 and offers 去发布.
        assertEquals(listOf("该悬赏未发布", "去发布"), listOf(R.id.tv_bidding, R.id.tv_post).map { text(row(rv(others), 0), it) })
    }

    @Test
    fun pauseAndResumeMoveTheTaskBetweenLists() {
        seed(backend.signIn(pub), "展示任务")
        val m = manage()
        val shown = list(m, R.id.rl_2, ShowingActivity::class.java)
        tap(shown, 0, R.id.tv_pause)
        // Pausing asks for confirmation; the row then leaves the showing list after the reload.
        assertEquals("任务已暂停", toastOf { confirm() })
        backend.waitFor("reload") { rows(shown).isEmpty() }
        val paused = list(m, R.id.rl_3, PauseActivity::class.java)
        // In the paused list the same button reads 重新开始 and resumes the task.
        assertEquals("重新开始", text(row(rv(paused), 0), R.id.tv_pause))
        tap(paused, 0, R.id.tv_pause)
        assertEquals("任务已重新开始", toastOf { confirm() })
        backend.waitFor("reload") { rows(paused).isEmpty() }
        assertEquals(listOf("展示任务"), titles(list(m, R.id.rl_2, ShowingActivity::class.java)))
    }

    @Test
    fun extendDaysAndAddQuotaPaidFromTheBalance() {
        val token = backend.signIn(pub)
        val id = seed(token, "展示任务")
        topUp(token, "5")
        val m = manage()
        val shown = list(m, R.id.rl_2, ShowingActivity::class.java)
        tap(shown, 0, R.id.tv_add_time)
        // An extension of 3 days moves the row's end time to 2099-01-04 12:00:00.
        assertEquals("已延长3天", toastOf { dialogOk("3") })
        backend.waitFor("reload") { text(row(rv(shown), 0), R.id.tv_time) == "2099-01-04 12:00:00" }
        handle(token, id, 3)
        val paused = list(m, R.id.rl_3, PauseActivity::class.java)
        tap(paused, 0, R.id.tv_bidding)
        // Adding 5 copies raises the remainder from 10 to 15.
        assertEquals("已追加5个名额", toastOf { dialogOk("5") })
        backend.waitFor("reload") { text(row(rv(paused), 0), R.id.tv_sub) == "剩余：15  浏览：0" }
        // The two actions together use up the 5.00 topped up, leaving 0.00.
        assertEquals("0.00", money(token))
    }

    @Test
    fun refundThenDeleteTheTask() {
        val token = backend.signIn(pub)
        seed(token, "草稿任务", publish = false)
        handle(token, seed(token, "展示任务"), 3)
        val m = manage()
        val paused = list(m, R.id.rl_3, PauseActivity::class.java)
        // A paused task offers 申请退款 on tv_audit.
        assertEquals("申请退款", text(row(rv(paused), 0), R.id.tv_audit))
        tap(paused, 0, R.id.tv_audit)
        // Refunding returns 10.00 to the balance, and the task reappears under others as 已取消.
        assertEquals("退款成功，10.00元已退回余额", toastOf { confirm() })
        backend.waitFor("reload") { rows(paused).isEmpty() }
        assertEquals("10.00", money(token))
        val others = list(m, R.id.rl_5, ElseActivity::class.java)
        assertEquals("该悬赏已取消", text(row(rv(others), 0), R.id.tv_bidding))
        // Deletes the cancelled task in row 0; the draft is left as the only row, with tv_copy
        // invisible.
        tap(others, 0, R.id.tv_audit)
        assertEquals("删除成功", toastOf { confirm() })
        backend.waitFor("reload") { rows(others).size == 1 }
        assertEquals(listOf("该悬赏未发布", View.INVISIBLE), row(rv(others), 0).let { listOf(text(it, R.id.tv_bidding), it.findViewById<View>(R.id.tv_copy).visibility) })
    }

    @Test
    fun taskActionsTheServerRefuses() {
        val token = backend.signIn(pub)
        val id = seed(token, "展示任务")
        val m = manage()
        val shown = list(m, R.id.rl_2, ShowingActivity::class.java)
        tap(shown, 0, R.id.tv_add_time)
        // An empty day count is refused before anything is sent.
        assertEquals("请输入延长天数", toastOf { dialogOk("") })
        handle(token, id, 3) // paused meanwhile: the shown row is stale
        tap(shown, 0, R.id.tv_pause)
        // The stale row still offers pause, and the server refuses because the task is no longer
        // showing.
        assertEquals("只有展示中的任务可以暂停", toastOf { confirm() })
        val paused = list(m, R.id.rl_3, PauseActivity::class.java)
        tap(paused, 0, R.id.tv_bidding)
        // No balance was topped up in this test, so adding 5 copies is refused.
        assertEquals("余额不足", toastOf { dialogOk("5") })
        handle(token, id, 4)
        tap(paused, 0, R.id.tv_audit)
        assertEquals("当前状态不能退款", toastOf { confirm() })
    }

    @Test
    fun headlineBidTakenFromTheBalanceRanksTheTask() {
        val token = backend.signIn(pub)
        seed(token, "展示任务")
        topUp(token, "3")
        val shown = showing()
        tap(shown, 0, R.id.tv_bidding)
        val h = next(shown, HeadLineActivity::class.java)
        // tvYear is the view that shows the current balance, so it joins tv_num and tv_price in
        // one list.
        val bar = { listOf(R.id.tv_num, R.id.tv_price).map { text(h.window.decorView, it) } + h.tvYear!!.text.toString() }
        backend.waitFor("ranks") { bar() == listOf("1-0名", "最低出价￥1.00", "当前余额￥3.00") }
        click(h, R.id.btn_ok)
        // A bid of 0.5 is under the 1.00 minimum and 5 exceeds the 3.00 balance, so both are
        // refused; 2 succeeds.
        assertEquals("出价不能低于1.00元", toastOf { dialogOk("0.5", R.id.et) })
        click(h, R.id.btn_ok)
        assertEquals("余额不足", toastOf { dialogOk("5", R.id.et) })
        click(h, R.id.btn_ok)
        assertEquals("竞价成功", toastOf { dialogOk("2", R.id.et) })
        // After the bid of 2, the balance falls from 3.00 to 1.00 and the rank text becomes 1-1名.
        backend.waitFor("ranked") { bar() == listOf("1-1名", "最低出价￥1.00", "当前余额￥1.00") }
        assertEquals(listOf("用户0001", "2.00"), (rows(h).single() as HeadLineBean.ListBean).let { listOf(it.nick_name, it.money) })
    }

    /**
     * Taps the first showing row's audit button, follows it to AuditActivity, and waits until a
     * submission is listed.
     */
    private fun audit(shown: Activity) = next(shown.also { tap(it, 0, R.id.tv_audit) }, AuditActivity::class.java)
        .also { a -> backend.waitFor("submission") { rows(a).isNotEmpty() } }

    private fun who(a: Activity) = text(a.window.decorView, R.id.tv_1)

    @Test
    fun auditPagesThroughSubmissionsAndApprovalPaysTheWorker() {
        val token = backend.signIn(pub)
        val id = seed(token, "展示任务")
        val worker = submit(id, "13900000002", "13900000002")
        submit(id, "13900000003", "13900000003")
        val shown = showing()
        // The showing row counts both submissions before the audit screen opens.
        assertEquals("审核(2)", text(row(rv(shown), 0), R.id.tv_audit))
        val a = audit(shown)
        assertEquals("做悬赏人：用户0002(ID:10002)", who(a))
        assertEquals(listOf("第1步  填写手机号", "13900000002"), listOf(R.id.tv_title, R.id.tv_2).map { text(row(rv(a), 0), it) })
        // iv_next moves to the next submission, 用户0003.
        click(a, R.id.iv_next)
        backend.waitFor("next") { who(a).contains("0003") }
        assertEquals("没有更多待审核的记录", toastOf { click(a, R.id.iv_next) })
        // Past the last submission, next is refused and iv_next stops being clickable.
        assertFalse(a.findViewById<View>(R.id.iv_next).isClickable)
        click(a, R.id.iv_last)
        backend.waitFor("back") { who(a).contains("0002") }
        click(a, R.id.btn_yes)
        assertEquals("审核通过，赏金已发放", toastOf { confirm() })
        // Approval pays the worker the 1.00 price.
        assertEquals("1.00", money(worker))
    }

    @Test
    fun auditRejectsWithTheUploadedImageAndReportsTheWorker() {
        val token = backend.signIn(pub)
        val id = seed(token, "展示任务")
        val rejected = submit(id, "13900000002", "13900000002")
        val reported = submit(id, "13900000003", "13900000003")
        val shown = showing()
        var a = audit(shown)
        click(a, R.id.btn_no)
        // An empty reject reason is refused.
        assertEquals("请填写驳回原因", toastOf { dialogOk("", R.id.et) })
        click(a, R.id.btn_no)
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(R.id.iv_img).performClick()
        // The image is uploaded before the reason is sent; urlImg holds its Uploads/ path.
        pick(a)
        backend.waitFor("upload") { a.urlImg.startsWith("Uploads/") }
        // d was captured before picking, so the reason goes into the reject dialog even if other
        // dialogs opened meanwhile.
        assertEquals("已驳回", toastOf { dialogOk("截图不清晰", R.id.et, d) })
        a = audit(shown)
        assertEquals("做悬赏人：用户0003(ID:10003)", who(a))
        click(a, R.id.tv_right)
        // The report dialog from tv_right hides the image button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_img).visibility)
        assertEquals("举报成功", toastOf { dialogOk("虚假提交", R.id.et) })
        // Joins each log's valid_status and valid_text, so a rejection with reason 截图不清晰 reads
        // "2截图不清晰".
        val logs = { t: String, status: Int -> backend.api("TaskLogApi/getTaskLogList", "token" to t, "status" to status)["data"].asJsonArray
            .map { it.asJsonObject.let { l -> l["valid_status"].asString + l["valid_text"].asString } } }
        assertEquals(listOf("2截图不清晰"), logs(rejected, 2))
        assertEquals(listOf("5虚假提交"), logs(reported, 3))
    }

    @Test
    fun exportWritesTheFilteredSubmissionsToAnXlsFile() {
        val token = backend.signIn(pub)
        val id = seed(token, "展示任务")
        // Workers 13900000002 to 13900000005 submit in that order.
        val workers = (2..5).map { submit(id, "1390000000$it", "1390000000$it") }
        // Two approvals and one rejection leave one submission pending.
        decide(token, id, 6)
        decide(token, id, 6)
        decide(token, id, 5)
        // workers[1] is 13900000003; its first status 2 log is the one it rates.
        val log = backend.api("TaskLogApi/getTaskLogList", "token" to workers[1], "status" to 2)["data"].asJsonArray[0].asJsonObject["id"].asString
        backend.api("TaskLogApi/handleTaskLog", "token" to workers[1], "tasklog_id" to log, "type" to 4, "comment" to 1) // the worker rates it
        val shown = showing()
        tap(shown, 0, R.id.tv_data)
        val x = next(shown, ExportDataActivity::class.java)
        backend.waitFor("submissions") { rows(x).size == 4 }
        assertEquals(rows(x).map { (it as ExportDataBean).let { b -> "提交时间：${b.log_time}  审核时间：${b.finish_time}" } },
            rows(x).indices.map { text(row(rv(x), it), R.id.tv_time) }) // the pending one's 审核时间 is empty
        click(x, R.id.tv_all)
        // The filter popup's tv_succeed keeps only the two approved submissions.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_succeed).performClick()
        backend.waitFor("approved only") { rows(x).size == 2 }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val done = toastOf { click(x, R.id.btn) }
        assertTrue(done.startsWith("导出成功: "))
        val sheet = Workbook.getWorkbook(File(done.removePrefix("导出成功: "))).getSheet(0)
        // Three rows: the header plus the two approved submissions.
        assertEquals(3, sheet.rows)
        assertEquals(listOf("编号", "做悬赏人ID", "状态"), (0..2).map { sheet.getCell(it, 0).contents })
        // Columns 0, 1, 2, 6 and 7 are checked per data row; numbering starts at 0.
        assertEquals(listOf(listOf("0", "10002", "已完成", "13900000002", ""), listOf("1", "10003", "已完成", "13900000003", "")),
            (1..2).map { r -> listOf(0, 1, 2, 6, 7).map { sheet.getCell(it, r).contents } })
    }

    @Test
    fun exportWritesEveryPageLoaded() {
        val token = backend.signIn(pub)
        // 21 copies cover the 21 submissions from 13900000010 to 13900000030.
        val id = seed(token, "展示任务", copies = 21)
        (10..30).forEach { submit(id, "139000000$it", "139000000$it") }
        val shown = showing()
        tap(shown, 0, R.id.tv_data)
        val x = next(shown, ExportDataActivity::class.java)
        backend.waitFor("page 1") { rows(x).size == 20 }
        // Binding the 20th row reaches the end of page 1, which loads page 2 with the last
        // submission.
        row(rv(x), 19) // the user reaches the end of the list
        backend.waitFor("page 2") { rows(x).size == 21 }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val done = toastOf { click(x, R.id.btn) }
        // 22 rows: the header plus all 21 submissions from both pages.
        assertEquals(22, Workbook.getWorkbook(File(done.removePrefix("导出成功: "))).getSheet(0).rows)
    }
}
