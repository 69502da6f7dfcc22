/*
 * Shows the image steps of an audit record in ExportAdapter's two-column grid and loads each
 * step_info as an image through XImage.
 */
package com.prireto.lebai.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.ExportDataBean
import com.prireto.lebai.util.XImage

/**
 * 审核过程
 */
class ExportChild2Adapter(width:Int?) : BaseQuickAdapter<ExportDataBean.ValidInfoBean, BaseViewHolder>(R.layout.list_item_export_2) {
    var width=0

    init {
        this.width = width!!
    }

    override fun convert(helper: BaseViewHolder?, item: ExportDataBean.ValidInfoBean?) {
        val mImageView: ImageView? = helper?.getView(R.id.mImageView)
        // A null step_info hides the image with GONE instead of loading it, so a reused cell shows
        // no earlier picture; item must be non-null.
        if (item!!.step_info != null) {
            mImageView?.visibility = View.VISIBLE
            XImage.loadImage(mImageView!!, item.step_info!!)
        } else {
            mImageView?.visibility = View.GONE
        }


    }

}
