/*
 * Shows each text step of an audit record by writing its step_info into tv_1; ExportAdapter fills
 * it with category "3" and "4" steps.
 */
package com.prireto.lebai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.ExportDataBean

/**
 * 审核过程
 */
class ExportChild1Adapter : BaseQuickAdapter<ExportDataBean.ValidInfoBean, BaseViewHolder>(R.layout.list_item_export_1) {
    override fun convert(helper: BaseViewHolder?, item: ExportDataBean.ValidInfoBean?) {
        helper?.setText(com.lnkj.helpready.R.id.tv_1,item?.step_info)
    }

}
