/*
 * Pairs MylabelBean items with the list_item_home row layout. Its convert sets no views, so each
 * row shows the layout as inflated.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.MylabelBean

/**
 * Function: 用户标签adapter
 *
 */
class MylabelAdapter : BaseQuickAdapter<MylabelBean,BaseViewHolder> (R.layout.list_item_home) {
    override fun convert(helper: BaseViewHolder?, item: MylabelBean?) {}
}
