/*
 * Lists notices, one row per HelpBean. Each row shows only its title in tv_1 and registers no
 * click listeners.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.HelpBean

/**
 *  系统公告
 */
class HelpAdapter : BaseQuickAdapter<HelpBean, BaseViewHolder>(R.layout.list_item_help) {
    override fun convert(helper: BaseViewHolder?, item: HelpBean?) {
        helper?.setText(com.lnkj.helpready.R.id.tv_1,item?.title)
    }

}
