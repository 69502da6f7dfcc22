/*
 * Binds each reward-task row: title, remaining and view counts, end time, then a status line, an
 * action label and which action buttons show. order_status "0" is checked before audit_status, so
 * an unpublished task always offers "去发布" whatever its audit value. Clicks on tv_audit, tv_post
 * and tv_copy go to the adapter's item-child click listener.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.ElseBean

/**
 * 悬赏列表
 */
class ElseAdapter : BaseQuickAdapter<ElseBean, BaseViewHolder>(R.layout.list_item_else) {
    override fun convert(helper: BaseViewHolder?, item: ElseBean?) {
        helper?.addOnClickListener(R.id.tv_audit)?.addOnClickListener(R.id.tv_post)?.addOnClickListener(R.id.tv_copy)?.let {
            // A null count prints as "null"; task_num 3 and look_num 120 give "剩余：3  浏览：120".
            it.setText(com.lnkj.helpready.R.id.tv_title, item?.title)
                    .setText(R.id.tv_sub, "剩余：${item?.task_num}" + "  浏览：${item?.look_num}")
                    .setText(R.id.tv_time, item?.end_time)
        }

        // Rows are recycled: start from the layout's state before a branch below sets its own.
        helper?.setText(R.id.tv_bidding,"")?.setText(R.id.tv_post,"")?.setGone(R.id.tv_audit,true)?.setVisible(R.id.tv_copy,false)
        //order_status 为0表示未发布
        if (item?.order_status.equals("0")) {
            helper?.setText(R.id.tv_bidding,"该悬赏未发布")
            helper?.setText(R.id.tv_post,"去发布")?.setGone(R.id.tv_audit,true)
        }else{
            //audit_status 4表示已取消，5表示已结束，6表示退款中，7表示退款失败
            if (item?.audit_status.equals("4")) {
                helper?.setText(R.id.tv_bidding,"该悬赏已取消")
                // In BaseViewHolder, setGone's flag means visible (true shows tv_audit, false
                // makes it GONE), while setVisible(false) makes tv_copy INVISIBLE, so it still
                // takes up its space.
                helper?.setText(R.id.tv_post,"导出数据")?.setGone(R.id.tv_audit,true)?.setVisible(R.id.tv_copy,true)
            }else if (item?.audit_status.equals("5")) {
                helper?.setText(R.id.tv_bidding,"该悬赏已结束")?.setVisible(R.id.tv_copy,true)
                helper?.setText(R.id.tv_post,"导出数据")?.setGone(R.id.tv_audit,true)
            }else if (item?.audit_status.equals("6")) {
                helper?.setText(R.id.tv_bidding,"退款中")?.setVisible(R.id.tv_copy,false)
                helper?.setText(R.id.tv_post,"")?.setGone(R.id.tv_audit,false)
            }else if (item?.audit_status.equals("7")) {
                // An audit_status with no branch here, such as "3", keeps the reset state set
                // above.
                helper?.setText(R.id.tv_bidding,"退款失败："+item?.audit_info)?.setVisible(R.id.tv_copy,false)
                helper?.setText(R.id.tv_post,"再次申请退款")?.setGone(R.id.tv_audit,false)
            }
        }



    }

}
