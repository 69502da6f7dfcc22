/*
 * Robolectric tests of the wallet, recharge, withdrawal, account binding and merchant tiers,
 * checked against the Backend rule. MainJobs holds the shared pieces: short extension helpers for
 * finding, reading, typing and clicking views, a toast wait, ok for pressing a dialog's positive
 * button, and open/next, which launch the activity the current one started as an
 * ActivityController, so tests can pause and resume screens to make them reload. WalletJobsTest's
 * mine signs in and sets the shared main and token, so it must run before money or wallet.
 * Server-side setup goes straight through backend.api, with data asserting a status of 1 on each
 * reply.
 */
package com.prireto.lebai

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonElement
import com.lzy.okgo.OkGo
import com.prireto.lebai.adapter.WalletAdapter
import com.prireto.lebai.bean.level
import com.prireto.lebai.ui.activity.BindAccountActivity
import com.prireto.lebai.ui.activity.BuyShopActivity
import com.prireto.lebai.ui.activity.MainActivity
import com.prireto.lebai.ui.activity.RechargeActivity
import com.prireto.lebai.ui.activity.WalletActivity
import com.prireto.lebai.ui.activity.WithdrawActivity
import com.prireto.lebai.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletJobsTest : MainJobs() {

    /** Signs in, opens Main's "me" tab and waits for it to load. */
    private fun mine(): View {
        // This fills the lateinit token and main that money() and the other helpers read; they
        // throw if mine has not run.
        token = backend.signIn("13900000001")
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().v(R.id.tab_me).v(R.id.tab_btn_container).performClick()
        // The "me" tab's content is a fragment in fm_me; its view is only available once the tab
        // has been shown.
        val v = main.get().supportFragmentManager.findFragmentById(R.id.fm_me)!!.view!!
        backend.waitFor("mine") { v.tv(R.id.tv_name).isNotEmpty() }
        return v
    }

    /**
     * Returns the controller, not the activity, so tests can pause and resume the wallet.
     */
    private fun wallet() = mine().let { main.get().open<WalletActivity>(it.v(R.id.tv_wallet)) }

    private fun data(route: String, vararg p: Pair<String, Any?>): JsonElement =
        backend.api(route, *p).also { assertEquals(it.toString(), 1, it["status"].asInt) }["data"]

    /**
     * The order id is the \w+ run after out_trade_no= in the order string.
     */
    private fun notify(order: String) = backend.api("/notify/pay", "out_trade_no" to Regex("out_trade_no=(\\w+)").find(order)!!.groupValues[1])

    /** Recharges as the user would and plays the payment provider. */
    private fun fund(t: String, yuan: Int) = notify(data("UserCenterApi/recharge", "token" to t, "money" to yuan, "payment" to 1).asString)

    /** Publishes a task of 10 x 1.00 yuan paid from the balance; returns its id. */
    private fun publish(t: String, title: String): String {
        // pay_type 3 charges the task to the publisher's balance at once; the wallet test logs it
        // as 10.00.
        data("TaskApi/addTask", "token" to t, "category_id" to 1, "title" to title, "end_time" to "2099-01-01", "auth_time" to 1,
            "price" to 1, "task_zong" to 10, "is_show" to 2, "pay_type" to 3)
        // Element 0 of the published list is returned, so the id is the new task's only when the
        // server lists it first.
        return data("TaskApi/getTaskListMy", "token" to t, "status" to 1).asJsonArray[0].asJsonObject["id"].asString
    }

    private fun money() = data("UserCenterApi/myMoney", "token" to token).asJsonObject["money"].asString

    /**
     * The rows are WalletAdapter's data, newest first as the assertions read them.
     */
    private fun rows(w: Activity) = ((w.v(R.id.rv) as RecyclerView).adapter as WalletAdapter).data

    @Test
    fun walletShowsBalanceAndEveryMoneyMovementFromTheServer() {
        val mine = mine()
        val other = backend.user("13900000002")
        fund(token, 100)
        fund(other, 20)
        // The signed-in user takes a task from the second account, which then handles the
        // submission with type 6; the wallet logs that as a 1.00 reward.
        val log = data("TaskLogApi/getTsak", "token" to token, "task_id" to publish(other, "B的任务")).asJsonObject["tasklog_id"].asString
        data("TaskLogApi/submitTask", "token" to token, "tasklog_id" to log, "valid" to "[]")
        data("TaskLogApi/handleTaskLog", "token" to other, "tasklog_id" to log, "type" to 6)
        data("TaskApi/bidPrice", "token" to token, "task_id" to publish(token, "A的任务"), "money" to 1)
        data("UserCenterApi/buyMerchant", "token" to token, "id" to 2)
        val w = main.get().open<WalletActivity>(mine.v(R.id.tv_wallet)).get()
        // 100 topped up, plus 1.00, minus 10.00, 1.00 and 9.90, leaves the 80.10 waited for.
        backend.waitFor("log") { rows(w).size == 5 && w.tv(R.id.tv_price) == "￥80.10" }
        assertEquals("提现总额：￥0.00", w.tv(R.id.tv_count))
        // Each row prints description, change_add and amount; change_add is 2 for money going out
        // and 1 for money coming in.
        assertEquals(listOf("购买周会员 2 9.90", "头条竞价：A的任务 2 1.00", "发布任务：A的任务 2 10.00", "任务赏金：B的任务 1 1.00",
            "余额充值（支付宝） 1 100.00"), rows(w).map { "${it.change_desc} ${it.change_add} ${it.user_money}" })
        val rv = w.v(R.id.rv) as RecyclerView
        // Laying the list out at a fixed size makes the holders for positions 0 and 3 exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 3000)
        // The sign follows change_add: the tier purchase at 0 shows minus, the reward at 3 shows
        // plus.
        assertEquals("-9.90", rv.findViewHolderForAdapterPosition(0)!!.itemView.tv(R.id.textView3))
        assertEquals("+1.00", rv.findViewHolderForAdapterPosition(3)!!.itemView.tv(R.id.textView3))
    }

    @Test
    fun rechargeStaysUnpaidUntilTheProviderPaysThenTheWalletReloads() {
        val w = wallet()
        val r = w.get().open<RechargeActivity>(w.get().v(R.id.tv_recharge)).get()
        r.type(R.id.et_mony, "50")
        r.click(R.id.btn)
        // Before the test changes the SDK result, a recharge ends with the cancel toast, keeps the
        // screen open and leaves the balance at 0.00.
        toast("支付取消")
        assertFalse(r.isFinishing)
        assertEquals("0.00", money())
        // the provider tells the server as soon as the order exists, before the SDK answers
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().okHttpClient.newBuilder().addInterceptor { c ->
            c.proceed(c.request()).also { if (c.request().url().encodedPath().endsWith("recharge")) notify(it.peekBody(9999).string()) }
        }.build())
        // The setting is restored to "6001" in finally, even when the wait fails.
        PayTask.resultStatus = "9000"
        try {
            r.click(R.id.btn)
            toast("充值成功")
        } finally {
            PayTask.resultStatus = "6001"
        }
        assertTrue(r.isFinishing)
        // After a paid recharge the wallet lists the new log row; the balance only updates after a
        // pause and resume.
        backend.waitFor("reload") { rows(w.get()).size == 1 }
        assertEquals("余额充值（支付宝）", rows(w.get())[0].change_desc)
        w.pause().resume()
        backend.waitFor("balance") { w.get().tv(R.id.tv_price) == "￥50.00" }
    }

    @Test
    fun refusedRechargesChangeNothing() {
        val w = wallet()
        val r = w.get().open<RechargeActivity>(w.get().v(R.id.tv_recharge)).get()
        r.click(R.id.cb_weChat)
        r.type(R.id.et_mony, "5")
        r.click(R.id.btn)
        // A WeChat payment is refused for WeChat not being installed.
        toast("支付失败：请安装微信")
        // The reset lets the empty-amount attempt be checked for producing no toast at all.
        ShadowToast.reset()
        r.type(R.id.et_mony, "")
        r.click(R.id.btn)
        // Once the progress dialog is hidden, no toast has been shown and the balance is still
        // 0.00.
        backend.waitFor("refusal") { !r.progressDialog!!.isShowing }
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertEquals("0.00", money())
    }

    @Test
    fun withdrawAsksToBindAnAccountFirstThenTakesTheAmountFromTheBalance() {
        val w = wallet()
        fund(token, 30)
        // Pause and resume make the wallet fetch the 30.00 funded after it opened.
        w.pause().resume()
        backend.waitFor("balance") { w.get().tv(R.id.tv_price) == "￥30.00" }
        w.get().click(R.id.tv_withdraw)
        // With no bound account, withdrawing asks first, and accepting opens BindAccountActivity.
        ok()
        val b = w.get().next<BindAccountActivity>().get()
        b.type(R.id.et_alipay, "a@pay.example")
        b.type(R.id.et_name, "张三")
        b.click(R.id.btn)
        toast("绑定成功")
        assertTrue(b.isFinishing)
        // Binding Alipay stores pay_type "1"; the WeChat test below stores "2".
        assertEquals("1", PreferenceUtils.getString("pay_type"))
        val d = w.get().open<WithdrawActivity>(w.get().v(R.id.tv_withdraw)).get()
        assertEquals("30.00元", d.tv(R.id.tv_price))
        assertEquals("支付宝", d.tv(R.id.cb_alpay))
        d.type(R.id.et_money, "10")
        d.click(R.id.btn)
        ok()
        toast("提现申请已提交")
        assertTrue(d.isFinishing)
        w.pause().resume()
        // 30.00 minus the 10.00 withdrawn leaves 20.00, and the withdrawn total reads 10.00.
        backend.waitFor("balance") { w.get().tv(R.id.tv_price) == "￥20.00" && w.get().tv(R.id.tv_count) == "提现总额：￥10.00" }
        // The server's newest account log row names the bound account.
        assertEquals("提现到支付宝：a@pay.example", data("UserCenterApi/getAccountLog", "token" to token).asJsonArray[0].asJsonObject["change_desc"].asString)
    }

    @Test
    fun bindNeedsAnAccountAndWithdrawNoMoreThanTheBalance() {
        val w = wallet()
        w.get().click(R.id.tv_withdraw)
        ok()
        val b = w.get().next<BindAccountActivity>().get()
        b.click(R.id.cb_wechat)
        b.click(R.id.btn)
        toast("请输入账号")
        // A refused bind leaves pay_type at "0".
        assertEquals("0", PreferenceUtils.getString("pay_type"))
        b.type(R.id.et_alipay, "wx-id")
        b.click(R.id.btn)
        toast("绑定成功")
        assertEquals("2", PreferenceUtils.getString("pay_type"))
        val d = w.get().open<WithdrawActivity>(w.get().v(R.id.tv_withdraw)).get()
        assertEquals("微信", d.tv(R.id.cb_alpay))
        d.type(R.id.et_money, "1")
        d.click(R.id.btn)
        ok()
        // A balance of 0.00 cannot cover a withdrawal of 1, so the refusal toast shows and the
        // screen stays open.
        toast("提现金额不能超过余额")
        assertFalse(d.isFinishing)
    }

    @Test
    fun merchantTrialOnceThenATierBoughtFromTheBalanceShowsOnMine() {
        val mine = mine()
        assertEquals("尚未开通会员", mine.tv(R.id.tv_vip))
        val s = main.get().open<BuyShopActivity>(mine.v(R.id.tv_shop)).get()
        // The fourth tier's price showing marks the server's tiers as loaded.
        backend.waitFor("tiers") { s.tv(R.id.tv_4_price) == "199.00元" }
        assertEquals(listOf("7天", "5个", "9.90元"), listOf(R.id.tv_2_time, R.id.tv_2_num, R.id.tv_2_price).map { s.tv(it) })
        s.getlevel(listOf(level().apply { vip_price = "5.00" })) // a server offering fewer than four tiers
        assertEquals("5.00元", s.tv(R.id.tv_1_price))
        backend.waitFor("no vip") { s.tv(R.id.tv_title2).trim() == "尚未开通会员 免费体验" }
        s.click(R.id.tv_title2)
        // The free trial can be claimed once; a second claim is refused.
        toast("领取成功")
        backend.waitFor("trial") { s.tv(R.id.tv_title2).startsWith("您当前是试用会员") }
        s.click(R.id.tv_title2)
        toast("您已领取过免费试用")
        s.click(R.id.tv_week)
        ok()
        // With no balance the week tier is refused; after funding 30 the month tier succeeds.
        toast("余额不足")
        fund(token, 30)
        s.click(R.id.tv_month)
        ok()
        toast("购买成功")
        val end = data("UserCenterApi/getUserInfo", "token" to token).asJsonObject["vip_end_time"].asString
        backend.waitFor("month") { s.tv(R.id.tv_title2) == "您当前是月会员  ${end}到期" }
        // 30 funded less the month tier leaves 0.10, so that tier cost 29.90.
        assertEquals("0.10", money())
        // Pausing and resuming Main makes the "me" tab show the new end date.
        main.pause().resume()
        backend.waitFor("mine") { mine.tv(R.id.tv_vip) == end }
    }
}

/** What the wallet and identity job tests share: the backend, Main and the small view helpers. */
abstract class MainJobs {
    @get:Rule
    val backend = Backend()
    /**
     * Set by the subclass's sign-in step; reading either before that throws.
     */
    lateinit var main: ActivityController<MainActivity>
    lateinit var token: String

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The !! turns a missing id into an immediate NullPointerException.
     */
    fun View.v(id: Int): View = findViewById(id)!!
    fun Activity.v(id: Int) = window.decorView.v(id)
    fun View.tv(id: Int) = (v(id) as TextView).text.toString()
    fun Activity.tv(id: Int) = window.decorView.tv(id)
    fun Activity.type(id: Int, s: String) = (v(id) as EditText).setText(s)
    fun Activity.click(id: Int) = v(id).performClick()
    /**
     * Nothing is reset first, so a matching toast from earlier also ends the wait.
     */
    fun toast(s: String) = backend.waitFor(s) { ShadowToast.getTextOfLatestToast() == s }
    fun ok() {
        idle()
        // With no dialog shown, getLatestAlertDialog gives null and this throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Reified so the expected class can be checked without passing it in.
     */
    inline fun <reified T : Activity> Activity.open(v: View): ActivityController<T> {
        v.performClick()
        return next()
    }

    inline fun <reified T : Activity> Activity.next(): ActivityController<T> {
        idle()
        // nextStartedActivity consumes the intent, so each launch can be opened once.
        val i = shadowOf(this).nextStartedActivity
        assertEquals(T::class.java.name, i?.component?.className)
        return Robolectric.buildActivity(T::class.java, i).setup()
    }
}
