/*
 * Shows each selectable tag as a text chip whose background reflects isIscheck, and forwards chip
 * clicks to the adapter's child-click listener.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.SelectBean

class SelectAdapter : BaseQuickAdapter<SelectBean, BaseViewHolder>(R.layout.list_item_select) {

    override fun convert(helper: BaseViewHolder?, item: SelectBean?) {
        helper?.setText(R.id.mTextView, item?.tag_name)
                ?.addOnClickListener(R.id.mTextView)
        // Both branches set a background, so a recycled chip never keeps the previous item's
        // checked look; a null item throws here.
        if (item?.isIscheck!!) {
            helper?.setBackgroundRes(R.id.mTextView, R.drawable.btn_bg)
        } else {
            helper?.setBackgroundRes(R.id.mTextView, R.drawable.home_text_bg2)
        }
    }
}
