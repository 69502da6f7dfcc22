/*
 * Binds each PauseBean to a list_item_showing row, choosing between two layouts of the same row by
 * audit_status. For status "8" the action buttons are hidden, and the subtitle and time views show
 * audit_info and a fixed label in a highlight color. For any other status the buttons are shown,
 * and those views show remaining and view counts and end_time in gray. After that, every row gets
 * the same fixed button labels, the title, an HTML audit label carrying tasklogcount, and child
 * click listeners that the base adapter routes to its item-child-click callback.
 */
package com.prireto.lebai.adapter

import android.graphics.Color
import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.PauseBean

class PauseAdapter : BaseQuickAdapter<PauseBean, BaseViewHolder>(R.layout.list_item_showing) {

    override fun convert(helper: BaseViewHolder?, item: PauseBean?) {
        // audit status "8": the task was taken down by force
        if (item?.audit_status == "8") {
            // In BaseViewHolder, setGone(id, false) makes the view GONE, so this hides all four
            // action buttons.
            helper?.setGone(R.id.tv_bidding,false)
                ?.setGone(R.id.tv_pause,false)
                ?.setGone(R.id.tv_edit,false)
                ?.setGone(R.id.tv_add_time,false)
                ?.setText(R.id.tv_sub,item?.audit_info)
                ?.setText(R.id.tv_time,"强制下架")
                ?.setTextColor(R.id.tv_time, Color.parseColor("#FF5439"))
        }else{
            // Both branches set the same views because row holders are recycled; without this, a
            // row bound after a status "8" row would keep hidden buttons and the highlight color.
            helper?.setGone(R.id.tv_bidding,true)
                ?.setGone(R.id.tv_pause,true)
                ?.setGone(R.id.tv_edit,true)
                ?.setGone(R.id.tv_add_time,true)
                ?.setTextColor(R.id.tv_time, Color.parseColor("#999999"))
                ?.setText(R.id.tv_sub, "剩余：${item?.task_num}  浏览：${item?.look_num}")
                ?.setText(R.id.tv_time,item?.end_time)
        }

        var stopHtml = ""
        // Only the count is wrapped in a gray font tag, so with tasklogcount 3 the label ends in a
        // gray "(3)".
        stopHtml += "审核" + "<font color='#999999'>(" + item?.tasklogcount + ")</font>"
        helper?.addOnClickListener(R.id.tv_bidding)?.addOnClickListener(R.id.tv_pause)
            ?.addOnClickListener(R.id.tv_audit)?.addOnClickListener(R.id.tv_data)
            ?.addOnClickListener(R.id.tv_add_time)
            ?.addOnClickListener(R.id.tv_edit)
            ?.setText(R.id.tv_bidding, "增加名额")
            ?.setText(R.id.tv_pause, "重新开始")
            ?.setText(R.id.tv_audit, "申请退款")
            ?.setText(com.lnkj.helpready.R.id.tv_title, item?.title)
            ?.addOnClickListener(R.id.tv_stop)
            ?.setText(R.id.tv_stop, Html.fromHtml(stopHtml))
            ?.setVisible(R.id.tv_stop, true)
    }
}
