/*
 * Tests the profile, real-name, partner, team, invitation, reputation and follow screens. They run
 * on MainJobs' shared token and main fields. Each test seeds server state directly through data
 * and backend.api, opens screens with tab or open, asserts what they show, and reads server state
 * back with data to confirm what the UI sent. tab must run first in a test because it assigns
 * token and main, which data, user, mineFragment and the lifecycle calls depend on. rows lays out
 * a RecyclerView so its adapter list and view holders can be read, and pick answers the image
 * chooser an activity started for a result.
 */
package com.prireto.lebai

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.DatePicker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonElement
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.client.j2se.BufferedImageLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.prireto.lebai.bean.FocusBean
import com.prireto.lebai.bean.MemberBean
import com.prireto.lebai.bean.TaskListBean
import com.prireto.lebai.ui.activity.FocusActivity
import com.prireto.lebai.ui.activity.IssuerDetailsActivity
import com.prireto.lebai.ui.activity.MainActivity
import com.prireto.lebai.ui.activity.MyGroupActivity
import com.prireto.lebai.ui.activity.MyReputationActivity
import com.prireto.lebai.ui.activity.PartnerActivity
import com.prireto.lebai.ui.activity.RealActivity
import com.prireto.lebai.ui.activity.UserInfoEditActivity
import com.prireto.lebai.ui.fragment.ClassifyFragment
import com.prireto.lebai.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.util.Base64
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class IdentityJobsTest : MainJobs() {

    /** Signs in and opens one of Main's tabs. */
    private fun tab(tab: Int, frag: Int, phone: String = "13900000001"): View {
        // Assigns the shared token and main as side effects; later helpers default to this token.
        token = backend.signIn(phone)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Clicks the container inside the tab view, then idle() lets pending work run before the
        // fragment is looked up.
        main.get().v(tab).v(R.id.tab_btn_container).performClick()
        idle()
        // The !! calls fail if no fragment sits in frag or it has no view yet.
        return main.get().supportFragmentManager.findFragmentById(frag)!!.view!!
    }

    /**
     * The name field stays empty until the user info arrives, so a non-empty tv_name marks the
     * Mine tab as loaded.
     */
    private fun mine() = tab(R.id.tab_me, R.id.fm_me).also { v -> backend.waitFor("mine") { v.tv(R.id.tv_name).isNotEmpty() } }
    private fun find() = tab(R.id.tab_find, R.id.fm_found)
    /**
     * The cast fails if fm_me holds any other fragment type.
     */
    private fun mineFragment() = main.get().supportFragmentManager.findFragmentById(R.id.fm_me) as MineFragment

    private fun data(route: String, vararg p: Pair<String, Any?>, t: String = token): JsonElement =
        backend.api(route, "token" to t, *p).also { assertEquals(it.toString(), 1, it["status"].asInt) }["data"]

    private fun user(t: String) = data("UserCenterApi/getUserInfo", t = t).asJsonObject

    private fun fund(t: String) {
        // The recharge of 20 answers with an order string. The regex takes the word characters
        // after out_trade_no=, so "...out_trade_no=AB12&x=1" yields "AB12", and that value is
        // posted to /notify/pay.
        val order = data("UserCenterApi/recharge", "money" to 20, "payment" to 1, t = t).asString
        backend.api("/notify/pay", "out_trade_no" to Regex("out_trade_no=(\\w+)").find(order)!!.groupValues[1])
    }

    /** Publishes a task of 10 x 1.00 yuan paid from the balance; returns its id. */
    private fun publish(t: String, title: String): String {
        fund(t)
        // Ten copies at price 1 cost 10.00 of the 20 that fund recharges.
        data("TaskApi/addTask", "category_id" to 1, "title" to title, "end_time" to "2099-01-01", "auth_time" to 1, "price" to 1,
            "task_zong" to 10, "is_show" to 2, "pay_type" to 3, t = t)
        // Returns the id of the first element in the user's status 1 list, so it depends on the
        // order in which the server lists that user's tasks.
        return data("TaskApi/getTaskListMy", "status" to 1, t = t).asJsonArray[0].asJsonObject["id"].asString
    }

    private fun picker(a: Activity) =
        generateSequence { shadowOf(a).nextStartedActivityForResult }.firstOrNull { it.intent.action == Intent.ACTION_GET_CONTENT }

    /** Answers the image chooser the picker opened with a small PNG. */
    private fun pick(a: Activity) {
        // nanoTime gives each pick its own file, so several picks in one test never overwrite an
        // earlier image.
        val f = File(a.cacheDir, "p${System.nanoTime()}.png")
        f.writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="))
        // Delivers RESULT_OK with the file's Uri to the matching chooser request, as if the user
        // had chosen that image.
        shadowOf(a).receiveResult(picker(a)!!.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
    }

    private fun <T> rows(v: View): MutableList<T> {
        val rv = v.v(R.id.rv) as RecyclerView
        // Laying out at 1080x3000 px makes the rows bind, so row() can find their holders
        // afterwards.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 3000)
        // T is not checked; a wrong type argument only fails when an element is used as that type.
        @Suppress("UNCHECKED_CAST")
        return (rv.adapter as BaseQuickAdapter<T, *>).data
    }

    private fun View.date(): DatePicker? =
        this as? DatePicker ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).date() } }

    /**
     * The holder exists only after a layout, so rows() must have run on this view first.
     */
    private fun row(v: View, i: Int) = (v.v(R.id.rv) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun personalInfoIsFilledFromTheServerAndSavedChangesShowOnMine() {
        val mine = mine()
        val e = main.get().open<UserInfoEditActivity>(mine.v(R.id.iv_head)).get()
        backend.waitFor("form") { e.tv(R.id.tv_phone) == "13900000001" }
        // The defaults for phone 13900000001 are nickname 用户0001, id 10001 and sex 保密.
        assertEquals(listOf("用户0001", "10001", "保密"), listOf(R.id.tv_nickname, R.id.tv_id, R.id.tv_sex).map { e.tv(it) })
        e.type(R.id.tv_nickname, "小明")
        e.click(R.id.ll_sex)
        // Picks the second option, which Mine later shows as 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        e.click(R.id.ll_bir)
        // DatePicker months start at 0, so (1990, 2, 5) is 5 March, saved on the server as
        // "1990-03-05".
        ShadowAlertDialog.getLatestAlertDialog().window!!.decorView.date()!!.updateDate(1990, 2, 5)
        ok()
        e.click(R.id.ll_edit_head)
        pick(e)
        e.click(R.id.tv_right)
        toast("头像已更新")
        assertTrue(e.isFinishing)
        // Pausing and resuming main makes the Mine tab fetch the user again, which the wait below
        // relies on.
        main.pause().resume()
        backend.waitFor("mine") { mine.tv(R.id.tv_name) == "小明" }
        assertEquals("ID:10001 女", mine.tv(R.id.tv_id))
        assertEquals("1990-03-05", user(token)["birthday"].asString)
        // A head_pic path under Uploads/ shows that the picked image was uploaded.
        assertTrue(user(token)["head_pic"].asString.startsWith("Uploads/"))
    }

    @Test
    fun realNameSendsThreeImagesAndTheStateTurnsToUnderReview() {
        val mine = mine()
        val r = main.get().open<RealActivity>(mine.v(R.id.tv_real)).get()
        // Front, reverse and handheld photo are each clicked and answered with an image in turn.
        for (id in listOf(R.id.iv_front, R.id.iv_rev, R.id.iv_photo)) {
            r.click(id)
            pick(r)
        }
        r.click(R.id.btn_submit)
        toast("提交成功，请等待审核")
        assertTrue(r.isFinishing)
        main.pause().resume()
        // audit_state "0" is the under-review state, which RealActivity shows as 正在审核.
        backend.waitFor("state") { mineFragment().audit_state == "0" }
        val again = main.get().open<RealActivity>(mine.v(R.id.tv_real)).get()
        assertEquals("正在审核", again.tv(R.id.tv_2))
        assertFalse(again.v(R.id.btn_submit).isEnabled)
        again.click(R.id.iv_front)
        // While under review, tapping an image opens no chooser, so picker finds nothing.
        assertEquals(null, picker(again))
    }

    @Test
    fun certificationWithoutAllImagesAndPartnerWithoutANameAreRefused() {
        val mine = mine()
        val r = main.get().open<RealActivity>(mine.v(R.id.tv_real)).get()
        r.click(R.id.btn_submit)
        toast("请上传身份证正反面和手持照片")
        // Only the handheld photo is supplied, which is still short of the three required.
        r.click(R.id.iv_photo)
        pick(r)
        // Clearing the toasts makes the next assertion see a new refusal rather than the first
        // one.
        ShadowToast.reset()
        r.click(R.id.btn_submit)
        toast("请上传身份证正反面和手持照片")
        assertFalse(r.isFinishing)
        val p = main.get().open<PartnerActivity>(mine.v(R.id.tv_partenr)).get()
        p.click(R.id.btn_ok)
        ok()
        toast("请输入姓名")
        assertFalse(p.isFinishing)
        // Neither refusal reached the server: audit_state stays -1 and user_type stays 0.
        assertEquals("-1", user(token)["audit_state"].asString)
        assertEquals("0", user(token)["user_type"].asString)
    }

    @Test
    fun partnerShowsTheAgreementAndApplyingMakesThePartner() {
        val mine = mine()
        val p = main.get().open<PartnerActivity>(mine.v(R.id.tv_partenr)).get()
        backend.waitFor("agreement") {
            // The agreement arrives through loadDataWithBaseURL; the safe calls treat "nothing
            // loaded yet" as not done.
            shadowOf(p.v(R.id.webView) as WebView).lastLoadDataWithBaseURL?.data?.contains("合伙人可管理团队成员") == true
        }
        p.type(R.id.mEditText, "张三")
        p.click(R.id.btn_ok)
        ok()
        toast("申请成功，您已成为合伙人")
        assertTrue(p.isFinishing)
        main.pause().resume()
        // After applying, user_type becomes "2", and the same tv_partenr entry now leads to
        // MyGroupActivity.
        backend.waitFor("partner") { mineFragment().user_type == "2" }
        main.get().open<MyGroupActivity>(mine.v(R.id.tv_partenr))
    }

    @Test
    fun teamListsInviteesAndAPartnerMakesMerchantsAndForbids() {
        val find = find()
        val code = user(token)["invitation_code"].asString
        backend.user("13900000011", invite = code)
        backend.user("13900000012", invite = code)
        // The signed-in user becomes a partner through the API before the team screen opens, so
        // the screen starts with the partner view.
        data("UserCenterApi/applyPartner", "name" to "张三")
        var g = main.get().open<MyGroupActivity>(find.v(R.id.tv_group)).get()
        backend.waitFor("counts") { g.tv(R.id.tv_people_count) == "2" }
        // A partner header with no merchants and no earnings: 我是合伙人, 0 and ￥0.00.
        assertEquals(listOf("我是合伙人", "0", "￥0.00"), listOf(R.id.textView12, R.id.tv_shop_count, R.id.tv_money).map { g.tv(it) })
        assertEquals("成为商家", (g.v(R.id.tabLayout) as TabLayout).getTabAt(1)!!.text)
        // Fragment 0 is the members tab; fragment 1, read later, holds the merchants.
        val members = g.supportFragmentManager.fragments[0].view!!
        backend.waitFor("members") { rows<MemberBean>(members).size == 2 }
        assertEquals(listOf("13900000011", "13900000012"), rows<MemberBean>(members).map { it.user_name })
        // Toggling rb on the first member makes them a merchant, which the partner endpoint counts
        // as num 1.
        row(members, 0).v(R.id.rb).performClick()
        backend.waitFor("merchant") { data("UserCenterApi/partner").asJsonObject["num"].asString == "1" }
        // rl_1 toggles is_forbidden: the first click sets it to 1 and the second click, below,
        // sets it back to 0.
        g.click(R.id.rl_1)
        backend.waitFor("forbidden") { data("UserCenterApi/partner").asJsonObject["is_forbidden"].asString == "1" }
        // Reopened so the header reads the new merchant count of 1.
        g = main.get().open<MyGroupActivity>(find.v(R.id.tv_group)).get()
        backend.waitFor("reopen") { g.tv(R.id.tv_shop_count) == "1" }
        val shops = g.supportFragmentManager.fragments[1].view!!
        backend.waitFor("shops") { rows<MemberBean>(shops).map { it.nick_name } == listOf("用户0011") }
        g.click(R.id.rl_1)
        backend.waitFor("allowed") { data("UserCenterApi/partner").asJsonObject["is_forbidden"].asString == "0" }
    }

    @Test
    fun aPlainUsersTeamHasOnlyMembersAndNoSwitches() {
        val find = find()
        backend.user("13900000011", invite = user(token)["invitation_code"].asString)
        val g = main.get().open<MyGroupActivity>(find.v(R.id.tv_group)).get()
        backend.waitFor("counts") { g.tv(R.id.tv_people_count) == "1" }
        assertEquals("我是普通用户", g.tv(R.id.textView12))
        // A plain user's team screen has only the members tab and no rl_1 switch.
        assertEquals(1, (g.v(R.id.tabLayout) as TabLayout).tabCount)
        assertEquals(View.GONE, g.v(R.id.rl_1).visibility)
        val members = g.supportFragmentManager.fragments[0].view!!
        backend.waitFor("members") { rows<MemberBean>(members).size == 1 }
        row(members, 0).v(R.id.rb).performClick()
        idle()
        // Clicking rb as a plain user leaves the member's vip_type at "0".
        assertEquals("0", data("UserCenterApi/myTeam", "type" to 1).asJsonArray[0].asJsonObject["vip_type"].asString)
        members.v(R.id.btn_invite).performClick()
        // The invite button's intent is passed back to MainActivity through newIntent, which must
        // bring the fm_make fragment into view.
        main.newIntent(shadowOf(g).nextStartedActivity)
        idle()
        assertFalse(main.get().supportFragmentManager.findFragmentById(R.id.fm_make)!!.isHidden)
    }

    @Test
    fun inviteShowsCodeAndCountsOpensTheQrAgainSavesItAndShares() {
        val c = tab(R.id.tab_make, R.id.fm_make)
        val f = main.get().supportFragmentManager.findFragmentById(R.id.fm_make) as ClassifyFragment
        val code = user(token)["invitation_code"].asString
        // The invitee buys merchant level 2 with funds from fund, which gives the inviter
        // tv_people "1" after a resume.
        val member = backend.user("13900000011", invite = code)
        fund(member)
        data("UserCenterApi/buyMerchant", "id" to 2, t = member)
        main.pause().resume()
        backend.waitFor("invite") { c.tv(R.id.tv_people) == "1" }
        assertEquals(listOf(code, "￥0.99"), listOf(R.id.tv_code_num, R.id.tv_price).map { c.tv(it) })
        // ImageIO reads the image at the fragment's invitation_qrcode url.
        val qr = BufferedImageLuminanceSource(ImageIO.read(URL(f.invitation_qrcode))) // the image the QR dialog loads
        // PURE_BARCODE tells the reader the image holds only the code, and the decoded text must
        // end with the register link carrying this user's code.
        assertTrue(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(qr)), mapOf(DecodeHintType.PURE_BARCODE to true)).text.endsWith("register?&invitation_code=$code"))
        // Twice over: tv_code shows the fragment's existing alertDialog with three pages, and rl
        // hides it. A resume then builds a new dialog, so the next round sees a different
        // instance.
        repeat(2) {
            val old = f.alertDialog
            c.v(R.id.tv_code).performClick()
            idle()
            val d = ShadowDialog.getLatestDialog()
            assertTrue(d === old && d.isShowing)
            assertEquals(3, (d.findViewById<ViewPager>(R.id.mViewPager))!!.adapter!!.count)
            d.findViewById<View>(R.id.rl)!!.performClick()
            assertFalse(d.isShowing)
            main.pause().resume()
            backend.waitFor("rebuilt") { f.alertDialog !== old }
        }
        c.v(R.id.tv_code).performClick()
        idle()
        // Storage permission is granted first, so the long press saves without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        f.viewlist[0].v(R.id.iv_code).performLongClick()
        ok()
        toast("保存成功")
        assertFalse(f.alertDialog!!.isShowing)
        // Exactly one non-empty file must land in the helpReady folder on external storage.
        assertEquals(1, File(Environment.getExternalStorageDirectory(), "helpReady").listFiles()!!.count { it.length() > 0 })
        c.v(R.id.tv_share).performClick()
        // Sharing starts a chooser; the actual share intent rides in its EXTRA_INTENT.
        val share = shadowOf(main.get()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("register?&invitation_code=$code"))
    }

    @Test
    fun savingTheQrWithoutStoragePermissionIsRefused() {
        val c = tab(R.id.tab_make, R.id.fm_make)
        val f = main.get().supportFragmentManager.findFragmentById(R.id.fm_make) as ClassifyFragment
        // The dialog is built only after the invitation data loads, so the test waits for it
        // before tapping tv_code.
        backend.waitFor("invite") { f.alertDialog != null }
        c.v(R.id.tv_code).performClick()
        idle()
        f.viewlist[0].v(R.id.iv_code).performLongClick()
        ok()
        val req = shadowOf(main.get()).lastRequestedPermission
        // The requested permission is answered with -1, the denied value.
        main.get().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(-1))
        toast("请开通相关权限，否则无法正常使用本应用！")
        // A denial creates no helpReady folder at all.
        assertFalse(File(Environment.getExternalStorageDirectory(), "helpReady").exists())
    }

    @Test
    fun reputationCountsTheRatingsOnTheUsersTasks() {
        val find = find()
        val task = publish(token, "A的任务")
        // Two workers take the task, submit, get approved by the publisher (type 6) and then rate
        // it (type 4) with comments 1 and 3. The screen shows one good and one bad rating from
        // these, hence 50%.
        for ((phone, comment) in listOf("13900000021" to 1, "13900000022" to 3)) {
            val w = backend.user(phone)
            val log = data("TaskLogApi/getTsak", "task_id" to task, t = w).asJsonObject["tasklog_id"].asString
            data("TaskLogApi/submitTask", "tasklog_id" to log, "valid" to "[]", t = w)
            data("TaskLogApi/handleTaskLog", "tasklog_id" to log, "type" to 6)
            data("TaskLogApi/handleTaskLog", "tasklog_id" to log, "type" to 4, "comment" to comment, t = w)
        }
        val r = main.get().open<MyReputationActivity>(find.v(R.id.tv_reputation)).get()
        backend.waitFor("credit") { r.tv(R.id.tv_integral) == "信誉积分   97分" }
        assertEquals(listOf("1级", "50%", "1", "0", "1"),
            listOf(R.id.tv_grade, R.id.tv_good_rate, R.id.tv_goold, R.id.tv_review, R.id.tv_diff).map { r.tv(it) })
    }

    @Test
    fun followsListUnfollowAndAnIssuersProfileWithFollowAndTabs() {
        val find = find()
        val b = backend.user("13900000002")
        val c = backend.user("13900000003")
        publish(c, "C的任务")
        // The signed-in user follows both b and c (type 1) before the list opens.
        for (t in listOf(b, c)) data("UserCenterApi/follow", "user_id" to user(t)["user_id"].asString, "type" to 1)
        val fa = main.get().open<FocusActivity>(find.v(R.id.tv_focus)).get()
        val list = fa.window.decorView
        backend.waitFor("follows") { rows<FocusBean>(list).size == 2 }
        assertEquals(listOf("用户0002", "用户0003"), rows<FocusBean>(list).map { it.nick_name })
        // Unfollows the first row, 用户0002, after the confirm dialog.
        row(list, 0).v(R.id.tv_cancel).performClick()
        ok()
        toast("已取消关注")
        backend.waitFor("reload") { rows<FocusBean>(list).map { it.nick_name } == listOf("用户0003") }
        // The remaining row now belongs to 用户0003, whose profile the tv_shop button opens.
        val i = fa.open<IssuerDetailsActivity>(row(list, 0).v(R.id.tv_shop)).get()
        backend.waitFor("profile") { i.tv(R.id.tv_name) == "用户0003" }
        assertEquals(listOf("ID:10003", "取消关注"), listOf(R.id.tv_id, R.id.tv_follow).map { i.tv(it) })
        val pages = i.supportFragmentManager.fragments
        backend.waitFor("tasks") { rows<TaskListBean>(pages[0].view!!).map { it.title } == listOf("C的任务") }
        (i.v(R.id.viewpager) as ViewPager).currentItem = 1
        backend.waitFor("credit") { pages[1].view!!.tv(R.id.tv_total) == "100分" }
        assertEquals("100%", pages[1].view!!.tv(R.id.tv_good_rate))
        ShadowToast.reset()
        // tv_follow toggles: the first click unfollows and shows +关注, the second follows again.
        i.click(R.id.tv_follow)
        toast("已取消关注")
        assertEquals("+关注", i.tv(R.id.tv_follow))
        i.click(R.id.tv_follow)
        toast("关注成功")
        assertEquals("取消关注", i.tv(R.id.tv_follow))
        // The server's fansList for the signed-in token must hold exactly one entry at the end.
        assertEquals(1, data("UserCenterApi/fansList").asJsonArray.size())
    }

    @Test
    fun followingYourselfIsRefused() {
        token = backend.signIn("13900000001")
        // 10001 is the signed-in user's own id, so the profile opened here is their own.
        val i = Robolectric.buildActivity(IssuerDetailsActivity::class.java, Intent().putExtra("user_id", "10001")).setup().get()
        backend.waitFor("profile") { i.tv(R.id.tv_follow) == "+关注" }
        i.click(R.id.tv_follow)
        toast("不能关注自己")
        assertEquals("+关注", i.tv(R.id.tv_follow))
    }
}
