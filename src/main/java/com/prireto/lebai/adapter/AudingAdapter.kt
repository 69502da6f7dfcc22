/*
 * Shows each AudtinBean as a list_item_auding row, binding only its title.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.AudtinBean

class AudingAdapter : BaseQuickAdapter<AudtinBean, BaseViewHolder>(R.layout.list_item_auding) {
    override fun convert(helper: BaseViewHolder?, item: AudtinBean?) {
        helper?.setText(com.lnkj.helpready.R.id.tv_title, item?.title)
    }

}
