/*
 * Binds audit steps as a multi-type list. Each AuditMultipleItem's item type picks either the
 * image layout or the text layout registered in init. Every row gets a numbered title. Image rows
 * load step_info as a picture, and text rows show it as text with a copy button. Clicks on the
 * image or the copy button reach the adapter's child-click listener.
 */
package com.prireto.lebai.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.AuditMultipleItem
import com.prireto.lebai.util.XImage

class AuditAdapter(data: MutableList<AuditMultipleItem>) :
    BaseMultiItemQuickAdapter<AuditMultipleItem, BaseViewHolder>(data) {
    init {
        // 绑定 layout 对应的type
        addItemType(AuditMultipleItem.IMG, R.layout.layout_img_audit)
        addItemType(AuditMultipleItem.TEXT, R.layout.layout_text_aaudit)
    }
    override fun convert(helper: BaseViewHolder?, item: AuditMultipleItem?) {
        // layoutPosition is zero-based, so the first row reads 第1步 followed by its step_text.
        helper?.setText(com.lnkj.helpready.R.id.tv_title, "第${helper.layoutPosition + 1}步  ${item?.step_text}")

        when (helper?.itemViewType) {
            AuditMultipleItem.IMG -> {

                helper?.addOnClickListener(R.id.iv_img)
                val view = helper?.getView<ImageView>(R.id.iv_img)
                // For image rows step_info holds the image source and must be non-null, or !!
                // throws.
                XImage.loadImage(view!!, item?.step_info!!)
            }
            AuditMultipleItem.TEXT -> {
                helper?.addOnClickListener(R.id.tv_copy)

                helper?.setText(com.lnkj.helpready.R.id.tv_2, item?.step_info)
            }
        }


    }

}
