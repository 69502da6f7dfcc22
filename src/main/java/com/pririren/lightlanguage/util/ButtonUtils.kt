package com.pririren.lightlanguage.util

object ButtonUtils {

    private var DIFF: Long = 1000
    private var lastClickTime: Long = 0
    private var lastButtonId = -1

    /**
     * True for a repeat of the same id within diff ms (default 1000), else false (and the click is
     * remembered). Omitting buttonId compares against the previous id.
     */
    fun isFastDoubleClick(
        buttonId: Int = lastButtonId,
        diff: Long = DIFF
    ): Boolean {
        val now = System.currentTimeMillis()
        val timeDiff = now - lastClickTime
        if (lastButtonId == buttonId && lastClickTime > 0 && timeDiff < diff) {
            return true //短时间内按钮多次触发
        }
        lastClickTime = now
        lastButtonId = buttonId
        return false
    }

}
