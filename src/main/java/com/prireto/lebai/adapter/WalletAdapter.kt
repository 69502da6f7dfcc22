/*
 * Binds each wallet record to a list row, showing its time, its description and an amount whose
 * sign, icon and colour depend on change_add.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.WalletBean

class WalletAdapter : BaseQuickAdapter<WalletBean, BaseViewHolder>(R.layout.list_item_wallet) {
    override fun convert(helper: BaseViewHolder?, item: WalletBean?) {
        // Both text fields are set straight from the record, with no formatting.
        helper?.setText(com.lnkj.helpready.R.id.tv_1, item?.change_time)
        helper?.setText(com.lnkj.helpready.R.id.tv_title, item?.change_desc)
        // Only the exact string "2" counts as money going out. Any other value, null included,
        // takes the incoming branch.
        if (item?.change_add == "2") {
            // For example, user_money "30" is shown as -30 with the out icon in color_a239.
            helper?.setImageResource(com.lnkj.helpready.R.id.iv_head,R.mipmap.me_wallet_icon_out)?.setText(com.lnkj.helpready.R.id.textView3,"-${item?.user_money}")?.setTextColor(com.lnkj.helpready.R.id.textView3,mContext.resources.getColor(R.color.color_a239))
        } else {
            // For example, user_money "30" is shown as +30 with the in icon in the main colour.
            helper?.setImageResource(com.lnkj.helpready.R.id.iv_head,R.mipmap.me_wallet_icon_in)?.setText(com.lnkj.helpready.R.id.textView3,"+${item?.user_money}")?.setTextColor(com.lnkj.helpready.R.id.textView3,mContext.resources.getColor(R.color.color_main))
        }
    }
}
