/*
 * Runs a seconds countdown on a TextView, updating it on the main thread.
 */
package com.prireto.lebai.util

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Verification-code countdown: the view is disabled and shows the seconds left, then is restored.
 */
object RxTimerUt {
    private val main = Handler(Looper.getMainLooper())

    fun countDown(start: Long, count: Long, initialDelay: Long, period: Long, view: TextView) {
        view.isEnabled = false
        view.text = "${count}s"
        // Ticks arrive off the main thread. E.g. start 0 and count 60 show 60s down to 1s, then
        // the view is re-enabled one period after the last tick.
        Observable.intervalRange(start, count, initialDelay, period, TimeUnit.SECONDS)
            .subscribe({ n -> main.post { view.text = "${count - (n - start)}s" } }, {},
                { main.postDelayed({ view.isEnabled = true; view.text = "获取验证码" }, period * 1000) })
    }
}
