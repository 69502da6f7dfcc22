/*
 * Robolectric tests of the splash screen's routing after its delay. launch grants the phone-state
 * permission, lets four seconds pass on the main looper, and reports which screen the finished
 * splash started: the introduction until the "introducion" preference is true, Main afterwards. A
 * second test leaves the permission ungranted, answers any pending request with a denial and
 * checks that the splash closes without starting either screen.
 */
package com.prireto.lebai

import android.Manifest
import android.os.Looper
import com.prireto.lebai.ui.activity.IntroductionActivity
import com.prireto.lebai.ui.activity.MainActivity
import com.prireto.lebai.ui.activity.SplashActivity
import com.prireto.lebai.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val backend = Backend()

    private fun launch(): String {
        // The permission is granted before the splash starts, so its flow is not held up by a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling for four seconds runs the delayed work queued by the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun firstRunShowsTheIntroductionThenMain() {
        assertEquals(IntroductionActivity::class.java.name, launch())
        // Setting the flag the splash reads makes the next launch go to Main.
        PreferenceUtils.putBoolean("introducion", true)
        assertEquals(MainActivity::class.java.name, launch())
    }

    @Test
    fun deniedPhonePermissionJustCloses() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // A denial is only delivered when the splash asked for a permission; -1 is
        // PackageManager.PERMISSION_DENIED.
        shadowOf(splash).lastRequestedPermission?.let { req ->
            shadowOf(splash).grantPermissions()
            splash.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(-1))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        // The sequence drains every started intent until the queue returns null, so no launch is
        // missed.
        val started = generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.none { it == IntroductionActivity::class.java.name || it == MainActivity::class.java.name })
    }
}
