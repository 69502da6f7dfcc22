/*
 * Fills a list_item_message row with a MessageBean's title, add_time and content through chained
 * setText calls.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.MessageBean

/**
 * Function: 消息适配器
 *
 */
class MessageAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.list_item_message) {
    override fun convert(helper: BaseViewHolder?, item: MessageBean?) {
        // The ?. operators pass null values to setText for a null item instead of throwing.
        helper?.setText(com.lnkj.helpready.R.id.tv_title, item?.title)
                ?.setText(R.id.tv_time, item?.add_time)
                ?.setText(R.id.tv_context, item?.content)
    }
}
