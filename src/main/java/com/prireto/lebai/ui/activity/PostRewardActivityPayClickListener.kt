/*
 * Dialog handler that ignores which button fired and always calls poastTeak with mType "2" and
 * paytype "3".
 */
package com.prireto.lebai.ui.activity

import android.content.DialogInterface

internal class PostRewardActivityPayClickListener(private val activity: PostRewardActivity):DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        activity.poastTeak(mType = "2", paytype = "3")
    }

}
