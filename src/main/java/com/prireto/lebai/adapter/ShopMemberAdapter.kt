/*
 * Fills a member row with the nick name and head picture and hides the rb view; a null holder or
 * head_pic throws at the !! assertion.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.MemberBean
import com.prireto.lebai.util.XImage

class ShopMemberAdapter : BaseQuickAdapter<MemberBean, BaseViewHolder>(R.layout.list_item_member) {

    override fun convert(helper: BaseViewHolder?, item: MemberBean?) {
        //数据填充
        helper?.setVisible(R.id.rb, false)
                ?.setText(R.id.textView13, item?.nick_name)
        XImage.loadImage(helper?.getView(R.id.circleImageView)!!, item?.head_pic!!)
    }

}
