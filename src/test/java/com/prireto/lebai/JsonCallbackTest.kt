/*
 * Checks that a login the server refuses shows the server's info text as a toast, never calls the
 * view's setData, and leaves the is_loging preference false.
 */
package com.prireto.lebai

import com.prireto.lebai.bean.LogingBean
import com.prireto.lebai.mvp.contract.LoginContract
import com.prireto.lebai.mvp.presenter.LoginPresenter
import com.prireto.lebai.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class JsonCallbackTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun refusedStatusGoesToOnErrorAndShowsTheServersInfo() {
        var got: LogingBean? = null
        val presenter = LoginPresenter(RuntimeEnvironment.getApplication())
        presenter.attachView(object : LoginContract.View {
            override fun setData(lists: LogingBean) { got = lists }
        })
        // A wrong password for an unknown phone.
        presenter.getData("13800000000", "nope")
        // The refusal arrives after getData returns, so the test waits for a toast to appear.
        backend.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(got)
        assertEquals(false, PreferenceUtils.getBoolean("is_loging", false))
    }
}
