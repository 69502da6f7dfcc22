/*
 * Binds each PostBean.List1Bean to a home_item_gride cell. It hands category_img to
 * XImage.loadImage for items_imageView1 and writes category_name into items_textView1.
 */
package com.prireto.lebai.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.PostBean
import com.prireto.lebai.util.XImage

/**
 * Function: 职业adapter
 *
 */
class HighAdapter : BaseQuickAdapter<PostBean.List1Bean, BaseViewHolder>(R.layout.home_item_gride) {
    override fun convert(helper: BaseViewHolder?, item: PostBean.List1Bean?) {
        val iv=helper?.getView<ImageView>(R.id.items_imageView1)!!
        // The !! operators require a non-null item and category_img; a null in either throws here,
        // before the name is set.
        val category_img=item!!.category_img!!
        XImage.loadImage(iv,category_img)

        helper?.setText(R.id.items_textView1, item.category_name)

    }
}
