/*
 * Binds each BrowsingBean's title, add time and price into a list_item_browsing row.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.BrowsingBean

class BrowsingAdapter : BaseQuickAdapter<BrowsingBean, BaseViewHolder>(R.layout.list_item_browsing) {
    override fun convert(helper: BaseViewHolder?, item: BrowsingBean?) {
        // Kotlin string templates print null as the text "null", so a missing price shows as
        // 赏金￥null.
        helper?.setText(com.lnkj.helpready.R.id.tv_title, item?.title)
            ?.setText(com.lnkj.helpready.R.id.tv_1, "${item?.add_time}")
            ?.setText(com.lnkj.helpready.R.id.textView3, "赏金￥${item?.price}")
    }

}
