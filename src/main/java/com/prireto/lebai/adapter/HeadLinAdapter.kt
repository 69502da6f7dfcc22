/*
 * Binds a ranking row from HeadLineBean.ListBean: rank number, nick name, user id, amount with a
 * currency sign, and avatar.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.HeadLineBean
import com.prireto.lebai.util.XImage

//注意是内部类
class HeadLinAdapter : BaseQuickAdapter<HeadLineBean.ListBean, BaseViewHolder>(R.layout.list_item_headlin) {
    override fun convert(helper: BaseViewHolder?, item: HeadLineBean.ListBean?) {

       // Rank is layoutPosition plus one, so the first row shows "1"; money "12.5" shows as
       // "￥12.5".
       helper?.setText(com.lnkj.helpready.R.id.tv_num,(helper.layoutPosition+1).toString())?.setText(com.lnkj.helpready.R.id.tv_name,item?.nick_name)?.setText(com.lnkj.helpready.R.id.tv_id,"ID: "+item?.user_id)?.setText(com.lnkj.helpready.R.id.tv_price,"\uffe5"+item?.money)

        // head_pic must be non-null, or this throws.
        XImage.loadHeadImage(helper?.getView(com.lnkj.helpready.R.id.iv_head)!!, item?.head_pic!!)
    }

}
