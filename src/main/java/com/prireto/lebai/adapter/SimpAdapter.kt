/*
 * Fills a grid cell with a category image and name; a null holder or category_img fails at the !!
 * assertion before the name is set.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.PostBean
import com.prireto.lebai.util.XImage

/**
 *  Gride布局适配器
 */

class SimpAdapter : BaseQuickAdapter<PostBean.List2Bean, BaseViewHolder>(R.layout.home_item_gride) {

    override fun convert(helper: BaseViewHolder?, item: PostBean.List2Bean?) {
        XImage.loadImage(helper?.getView(R.id.items_imageView1)!!, item?.category_img!!)
        helper?.setText(R.id.items_textView1, item?.category_name)
    }

}
