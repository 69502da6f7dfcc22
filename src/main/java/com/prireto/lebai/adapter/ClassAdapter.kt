/*
 * Shows each HomeCategoryBean as a list_item_class row, binding only its category_name into tv_1.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.HomeCategoryBean

class ClassAdapter : BaseQuickAdapter<HomeCategoryBean, BaseViewHolder>(R.layout.list_item_class) {
    override fun convert(helper: BaseViewHolder?, item: HomeCategoryBean?) {
        helper?.setText(com.lnkj.helpready.R.id.tv_1, item?.category_name)
    }

}
