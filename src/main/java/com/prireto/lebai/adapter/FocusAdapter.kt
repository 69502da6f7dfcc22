/*
 * Binds a followed-user row with avatar, nick name and "ID:" plus id, and registers tv_shop and
 * tv_cancel as child clicks.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.FocusBean
import com.prireto.lebai.util.XImage

/**
 *  我的关注
 */
class FocusAdapter : BaseQuickAdapter<FocusBean, BaseViewHolder>(R.layout.list_item_recommend) {
    override fun convert(helper: BaseViewHolder?, item: FocusBean?) {
        // helper, iv_head and head_pic must be non-null, or the !! throws before any text is set.
        XImage.loadHeadImage(helper?.getView(com.lnkj.helpready.R.id.iv_head)!!,item?.head_pic!!)
        // tv_2 becomes INVISIBLE, not GONE, so it keeps its space.
        helper?.addOnClickListener(com.lnkj.helpready.R.id.tv_shop)?.addOnClickListener(R.id.tv_cancel)?.setText(com.lnkj.helpready.R.id.tv_title,item?.nick_name)?.setText(com.lnkj.helpready.R.id.tv_1,"ID:"+item?.id)?.setVisible(com.lnkj.helpready.R.id.tv_2,false)
    }

}
