/*
 * Renders task steps as a multi-type list. Each MultipleItem's type picks one of the four layouts
 * registered at construction. Every row gets its step text and a number, then convert adds
 * bindings for that type, such as click targets and images.
 */
package com.prireto.lebai.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.MultipleItem
import com.prireto.lebai.util.XImage

class TaskDetails2Adapter(data: List<MultipleItem>) : BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder>(data) {

    /**
     * Maps each type constant to its layout, so the itemViewType checked in convert is one of
     * these four values.
     */
    init {
        addItemType(MultipleItem.HTTP, R.layout.layout_http)
        addItemType(MultipleItem.CODE, R.layout.layout_code)
        addItemType(MultipleItem.TEXT_IMG, R.layout.layout_text_img)
        addItemType(MultipleItem.ELSE, R.layout.layout_else_2)
    }

    override fun convert(helper: BaseViewHolder?, item: MultipleItem?) {
        helper?.setText(com.lnkj.helpready.R.id.tv_1, item?.step_text)
                ?.setText(com.lnkj.helpready.R.id.tv_num, helper?.layoutPosition.toString())
        when (helper?.itemViewType) {
            MultipleItem.HTTP -> {
                helper?.addOnClickListener(R.id.tv_copy)
            }
            MultipleItem.CODE ->{
                XImage.loadImage2(helper?.getView(R.id.iv_img)!!, item?.step_img!!)
                helper?.addOnClickListener(R.id.iv_img)
            }
            MultipleItem.TEXT_IMG -> {
                helper?.addOnClickListener(R.id.iv_give)
                val iv_give = helper?.getView<ImageView>(R.id.iv_give)
                val iv_mimg = helper?.getView<ImageView>(R.id.iv_mimg)
                // Loads step_img into iv_give and valid into iv_mimg, then hides tv_post and
                // iv_del; a null value for either image throws at !!.
                XImage.loadImage(iv_give!!, item?.step_img!!)
                XImage.loadImage(iv_mimg!!, item?.valid!!)
                helper?.setVisible(R.id.tv_post, false)
                helper?.setVisible(com.lnkj.helpready.R.id.iv_del, false)
            }
            MultipleItem.ELSE ->{
                // For this type, valid is shown as text instead of being loaded as an image.
                helper?.setText(R.id.tv_text,item?.valid)
            }
            else -> {
            }
        }

    }
}
