/*
 * Handles the submit button of TaskDetailsActivity using that activity's button text, step list,
 * ids and presenter. One label sends a sign-up request. Any other text opens a confirmation
 * dialog. On confirm, each step after the first is copied into a PoastBean whose step_info depends
 * on step_category. The beans are serialised to JSON with fastjson and passed to the presenter's
 * poast with tasklog_id.
 */
package com.prireto.lebai.ui.activity

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import com.alibaba.fastjson.JSON
import com.prireto.lebai.bean.PoastBean
import kotlinx.coroutines.experimental.CoroutineScope

// Click handler of the submit button: signs up for the task, or asks to confirm and submits the steps
class TaskDetailsActivitySubmitClick (private val activity: TaskDetailsActivity ) {

    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        // The path is chosen by matching the visible button text; a null button or null text fails
        // the match and takes the dialog path.
        if (activity.btnSubmit?.text == "立即报名") {
            activity.mPresenter.signUp(activity.id)
        } else {
            AlertDialog.Builder(activity)
                    .setTitle("提醒")
                    .setMessage("提交任务")
                    .setPositiveButton("确定", DialogInterface.OnClickListener { dialogInterface, which ->
                        val steps = ArrayList<PoastBean>()
                        // the first item is skipped, only the steps after it are submitted
                        for (i in 0 until activity.lists.size) {
                            // Because index 0 is skipped, a list of zero or one items still posts
                            // an empty JSON array.
                            if (i!= 0) {
                                val step = PoastBean()
                                step.step_id = activity.lists[i].id
                                step.step_category = activity.lists[i].step_category
                                step.step_text = activity.lists[i].step_text
                                // Category 1 sends step_check plus img, 3 sends text, and 2 and 4
                                // send an empty step_info; any other category leaves step_info at
                                // the bean's default.
                                if (activity.lists[i].step_category == "1"){
                                    step.step_check  = activity.lists[i].step_check
                                    step.step_info = activity.lists[i].img
                                }else if (activity.lists[i].step_category == "2"){
                                    step.step_info  = ""
                                }else if (activity.lists[i].step_category == "3"){
                                    step.step_info  = activity.lists[i].text
                                }else if (activity.lists[i].step_category == "4"){
                                    step.step_info  = ""
                                }
                                steps.add(step)
                            }
                        }
                        val stepsJson = JSON.toJSONString(steps)

                        // Runs only after the positive button; the negative button has a null
                        // listener, so it just dismisses the dialog.
                        activity.mPresenter.poast(activity.tasklog_id, stepsJson)
                    })
                    .setNegativeButton("取消", null)
                    .show()
        }
    }
}
