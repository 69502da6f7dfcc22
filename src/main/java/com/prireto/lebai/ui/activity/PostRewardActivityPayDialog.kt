/*
 * Closes the post popup if present, then shows a non-cancelable balance-payment prompt whose only
 * button submits through PostRewardActivityPayClickListener.
 */
package com.prireto.lebai.ui.activity

import android.app.AlertDialog

fun PostRewardActivity.showPayDialog(){
    //提交弹框
    mListPopPost?.dissmiss()
    AlertDialog.Builder(this@showPayDialog)
            .setTitle("提醒")
            .setMessage("使用余额支付")
            .setPositiveButton("确定", PostRewardActivityPayClickListener(this@showPayDialog))
            .setCancelable(false)
            .show()
}
