/*
 * Checks that a second tap of button 1 right after the first counts as a fast double click, while
 * a tap on button 2 does not.
 */
package com.prireto.lebai

import com.pririren.lightlanguage.util.ButtonUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ButtonUtilsTest {
    @Test
    fun aSecondTapOfTheSameButtonWithinTheIntervalIsADoubleClick() {
        assertFalse(ButtonUtils.isFastDoubleClick(1))
        assertTrue(ButtonUtils.isFastDoubleClick(1))
        assertFalse(ButtonUtils.isFastDoubleClick(2))
    }
}
