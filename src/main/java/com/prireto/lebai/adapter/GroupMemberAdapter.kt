/*
 * Binds a group member row with name, avatar and an rb check control that follows vip_type.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.MemberBean
import com.prireto.lebai.util.XImage

class GroupMemberAdapter : BaseQuickAdapter<MemberBean, BaseViewHolder>(R.layout.list_item_member) {
    override fun convert(helper: BaseViewHolder?, item: MemberBean?) {
        // Only vip_type "1" checks rb. Null or any other value unchecks it, so reused rows never
        // keep a stale check. Taps on rb go to the child click listener.
        if(item?.vip_type=="1"){
            helper?.setChecked(R.id.rb,true)
        }else{
            helper?.setChecked(R.id.rb,false)
        }
            helper?.setText(R.id.textView13,item?.user_name)?.addOnClickListener(R.id.rb)

        XImage.loadHeadImage(helper?.getView(R.id.circleImageView)!!,item?.head_pic!!)

    }

}
