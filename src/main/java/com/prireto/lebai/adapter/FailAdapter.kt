/*
 * Binds a failed-task row with title, remaining and view counts and the failure reason from
 * audit_info, and sends tv_audit clicks to the child click listener; null fields print as "null".
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.FaliBean

class FailAdapter : BaseQuickAdapter<FaliBean, BaseViewHolder>(R.layout.list_item_fail) {
    override fun convert(helper: BaseViewHolder?, item: FaliBean?) {
        helper?.setText(com.lnkj.helpready.R.id.tv_title,item?.title)
                ?.setText(R.id.tv_sub,"剩余："+item?.task_num+"  浏览："+item?.look_num)
                ?.setText(R.id.tv_bidding,"失败原因:"+item?.audit_info)
                ?.addOnClickListener(R.id.tv_audit)

    }

}
