/*
 * Binds a published task row with its title, remaining and view counts, end time and audit label,
 * and registers six action buttons as child-click targets for the hosting screen's listener.
 */
package com.prireto.lebai.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.ShowingBean

/**
 *  发布任务
 */

class ShowingAdapter : BaseQuickAdapter<ShowingBean, BaseViewHolder>(R.layout.list_item_showing) {

    override fun convert(helper: BaseViewHolder?, item: ShowingBean?) {
        // Builds rich text so the count appears grey after the label: a tasklogcount of 3 renders
        // as 审核(3) with (3) in #999999, and a null count prints as "null".
        val auditHtml = "审核<font color='#999999'>(" + item?.tasklogcount + ")</font>"
        helper?.addOnClickListener(R.id.tv_bidding)
                ?.addOnClickListener(R.id.tv_pause)
                ?.addOnClickListener(R.id.tv_audit)
                ?.addOnClickListener(R.id.tv_data)
                ?.addOnClickListener(R.id.tv_add_time)
                ?.addOnClickListener(R.id.tv_edit)
                ?.setText(com.lnkj.helpready.R.id.tv_title, item?.title)
                ?.setText(R.id.tv_sub, "剩余：" + item?.task_num + "  浏览：" + item?.look_num)
                ?.setText(R.id.tv_time, item?.end_time)
                ?.setText(R.id.tv_audit, Html.fromHtml(auditHtml))
    }

}
