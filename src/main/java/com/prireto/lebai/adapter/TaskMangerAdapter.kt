/*
 * Binds each task entry to one row of a list through BaseQuickAdapter, which calls convert for
 * each shown position with a reused view holder. The category image, task name and price are
 * filled in first, and then one branch chosen by the string valid_status sets the rest of the row.
 * That branch sets the timing line, the status label and its colour, the failure-reason line tv_2,
 * the labels of the two buttons, and whether the buttons and ll_1 are shown. Clicks on tv_btn_1
 * and tv_btn_2 go to whatever item-child-click listener the owner sets on this adapter.
 */
package com.prireto.lebai.adapter

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.TaskMangerBean
import com.prireto.lebai.util.XImage

/**
 * Every row uses the single layout list_item_teskmanger, so each status is shown by changing views
 * in that one layout.
 */
class TaskMangerAdapter : BaseQuickAdapter<TaskMangerBean, BaseViewHolder>(R.layout.list_item_teskmanger) {
    override fun convert(helper: BaseViewHolder?, item: TaskMangerBean?) {
        // The image is loaded only when category_img is non-null, so a reused holder keeps its
        // earlier image when it is null.
        item?.category_img?.let { XImage.loadImage(helper?.getView<ImageView>(com.lnkj.helpready.R.id.iv_head)!!, it) }
        // The price is put into a template, so task_price "12.5" shows as 赏金￥12.5. Both button
        // click registrations run on every bind, whether or not the buttons end up visible.
        helper?.setText(com.lnkj.helpready.R.id.tv_title, item?.task_name)?.setText(com.lnkj.helpready.R.id.textView3,"赏金￥${item?.task_price}")?.addOnClickListener(R.id.tv_btn_1)?.addOnClickListener(R.id.tv_btn_2)
        // The status is compared as a string, so only the exact values "0" to "8" match, and at
        // most one branch runs. A null item or any other value leaves the reused row as it was
        // last bound. Every branch sets the visibility of tv_2, both buttons and ll_1, so a reused
        // row never keeps the last row's visibility.
        if (item?.valid_status == "0") {
            // Status "0" puts the time from valid_time in front of 前提交, shows both buttons with
            // cancel and continue labels, and hides ll_1.
            helper?.setText(com.lnkj.helpready.R.id.tv_1, "${item?.valid_time}  前提交")
                    ?.setText(R.id.tv_stats, "未提交")
                    ?.setText(R.id.tv_btn_1, "取消报名")
                    ?.setText(R.id.tv_btn_2, "继续")
                    ?.setTextColor(R.id.tv_stats, Color.parseColor("#999999"))
                    ?.setVisible(com.lnkj.helpready.R.id.tv_2,false)
                    ?.setVisible(R.id.tv_btn_1, true)
                    ?.setVisible(R.id.tv_btn_2, true)
                    ?.setTextColor(R.id.tv_btn_2, mContext.resources.getColor(R.color.color_main))
                    ?.setGone(com.lnkj.helpready.R.id.ll_1, true)
        }else if (item?.valid_status == "1"){
            // Status "1" shows the review window from valid_auth_time, hides both buttons, and
            // shows ll_1.
            helper?.setText(com.lnkj.helpready.R.id.tv_1, "${item?.valid_auth_time}  内审核")
                    ?.setText(R.id.tv_stats, "审核中")
                    ?.setTextColor(R.id.tv_stats, Color.parseColor("#FFA239"))
                    ?.setVisible(com.lnkj.helpready.R.id.tv_2,false)
                    ?.setVisible(R.id.tv_btn_1,false)
                    ?.setVisible(R.id.tv_btn_2,false)
                    ?.setGone(com.lnkj.helpready.R.id.ll_1, false)
        } else if (item?.valid_status == "2"){
            // Status "2" shows the time from finish_time and the reason from valid_text in tv_2.
            // Both buttons are shown and relabelled as re-apply and request re-review.
            helper?.setText(com.lnkj.helpready.R.id.tv_1, "${item?.finish_time}  审核完成")
                    ?.setText(R.id.tv_stats, "未通过")
                    ?.setTextColor(R.id.tv_stats, Color.parseColor("#FF5439"))
                    ?.setText(com.lnkj.helpready.R.id.tv_2, "失败原因：${item?.valid_text}")
                    ?.setText(R.id.tv_btn_1, "重新报名")
                    ?.setText(R.id.tv_btn_2, "申请复审")
                    ?.setVisible(com.lnkj.helpready.R.id.tv_2,true)
                    ?.setVisible(R.id.tv_btn_1,true)
                    ?.setVisible(R.id.tv_btn_2,true)
                    ?.setGone(com.lnkj.helpready.R.id.ll_1, true)
                    ?.setTextColor(R.id.tv_btn_2, mContext.resources.getColor(R.color.color_main))
        } else if (item?.valid_status == "3"){
            // Status "3" shows only tv_btn_2, labelled 评价 in the main colour. tv_btn_1 is hidden,
            // so its label from an earlier bind does not show.
            helper?.setText(com.lnkj.helpready.R.id.tv_1, "${item?.finish_time}  审核完成")
                    ?.setText(R.id.tv_stats, "赏金已发放")
                    ?.setTextColor(R.id.tv_stats, Color.parseColor("#999999"))
                    ?.setText(R.id.tv_btn_2, "评价")
                    ?.setVisible(com.lnkj.helpready.R.id.tv_2,false)
                    ?.setVisible(R.id.tv_btn_1,false)
                    ?.setVisible(R.id.tv_btn_2,true)
                    ?.setGone(com.lnkj.helpready.R.id.ll_1, true)
                    ?.setTextColor(R.id.tv_btn_2, mContext.resources.getColor(R.color.color_main))
                    ?.setGone(com.lnkj.helpready.R.id.ll_1, true)
        } else if (item?.valid_status == "4"){
            // Status "4" matches "3" except that tv_btn_2 reads 已评价 and uses color_33.
            helper?.setText(com.lnkj.helpready.R.id.tv_1, "${item?.finish_time}  审核完成")
                    ?.setText(R.id.tv_stats, "赏金已发放")
                    ?.setTextColor(R.id.tv_stats, Color.parseColor("#999999"))
                    ?.setText(R.id.tv_btn_2, "已评价")
                    ?.setVisible(com.lnkj.helpready.R.id.tv_2,false)
                    ?.setVisible(R.id.tv_btn_1,false)
                    ?.setVisible(R.id.tv_btn_2,true)
                    ?.setTextColor(R.id.tv_btn_2, mContext.resources.getColor(R.color.color_33))
                    ?.setGone(com.lnkj.helpready.R.id.ll_1, true)
        } else if (item?.valid_status == "5"){
            // Status "5" shows tv_btn_2 as a notice text in color_99 rather than as an action
            // label.
            helper?.setText(com.lnkj.helpready.R.id.tv_1, "${item?.valid_auth_time}  内审核")
                    ?.setText(R.id.tv_stats, "被举报")
                    ?.setTextColor(R.id.tv_stats, Color.parseColor("#FF5439"))
                    ?.setText(R.id.tv_btn_2, "请耐心等待客服核查")
                    ?.setVisible(com.lnkj.helpready.R.id.tv_2,false)
                    ?.setVisible(R.id.tv_btn_1,false)
                    ?.setVisible(R.id.tv_btn_2,true)
                    ?.setTextColor(R.id.tv_btn_2, mContext.resources.getColor(R.color.color_99))
                    ?.setGone(com.lnkj.helpready.R.id.ll_1, true)
        } else if (item?.valid_status == "6"){
            // Status "6" has the same layout as "1", with a different status label.
            helper?.setText(com.lnkj.helpready.R.id.tv_1, "${item?.valid_auth_time}  内审核")
                    ?.setText(R.id.tv_stats, "复审中")
                    ?.setTextColor(R.id.tv_stats, Color.parseColor("#FFA239"))
                    ?.setVisible(com.lnkj.helpready.R.id.tv_2,false)
                    ?.setVisible(R.id.tv_btn_1,false)
                    ?.setVisible(R.id.tv_btn_2,false)
                    ?.setGone(com.lnkj.helpready.R.id.ll_1, false)
        } else if (item?.valid_status == "7"){
            // Status "7" clears tv_1 to an empty string and shows only tv_btn_2, with the re-apply
            // label.
            helper?.setText(com.lnkj.helpready.R.id.tv_1, "")
                    ?.setText(R.id.tv_stats, "已过期")
                    ?.setTextColor(R.id.tv_stats, Color.parseColor("#999999"))
                    ?.setText(R.id.tv_btn_2, "重新报名")
                    ?.setVisible(com.lnkj.helpready.R.id.tv_2,false)
                    ?.setVisible(R.id.tv_btn_1,false)
                    ?.setVisible(R.id.tv_btn_2,true)
                    ?.setGone(com.lnkj.helpready.R.id.ll_1, true)
                    ?.setTextColor(R.id.tv_btn_2, mContext.resources.getColor(R.color.color_main))
        } else if (item?.valid_status == "8") {
            // Status "8" shows the failure reason in tv_2, hides both buttons, and shows ll_1.
            helper?.setText(com.lnkj.helpready.R.id.tv_1, "")
                    ?.setText(R.id.tv_stats, "复审失败")
                    ?.setTextColor(R.id.tv_stats, Color.parseColor("#999999"))
                    ?.setText(R.id.tv_btn_2, "重新报名")
                    ?.setText(com.lnkj.helpready.R.id.tv_2, "失败原因：${item?.valid_text}")
                    ?.setVisible(com.lnkj.helpready.R.id.tv_2,true)
                    ?.setVisible(R.id.tv_btn_1,false)
                    ?.setVisible(R.id.tv_btn_2,false)
                    ?.setGone(com.lnkj.helpready.R.id.ll_1, false)
                    ?.setTextColor(R.id.tv_btn_2, mContext.resources.getColor(R.color.color_main))
        }
    }
}
