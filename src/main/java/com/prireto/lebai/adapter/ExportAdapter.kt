/*
 * Binds one audit record: submit and audit times, the user id with a status word, and two nested
 * lists built from its valid_info steps. Each bind creates fresh child adapters and sets them on
 * the row's RecyclerViews, so a reused row never keeps the previous item's steps. Text steps go to
 * a vertical list and image steps to a two-column grid.
 */
package com.prireto.lebai.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.ExportDataBean

//审核结果
class ExportAdapter : BaseQuickAdapter<ExportDataBean, BaseViewHolder>(R.layout.list_item_export) {
    override fun convert(helper: BaseViewHolder?, item: ExportDataBean?) {
        helper?.setText(R.id.tv_time, "提交时间："+item?.log_time+"  审核时间："+item?.finish_time)

        // Only statuses "1" to "4" set tv_stats. Any other value leaves the text the view already
        // had. A null user_id shows as "null".
        if (item?.valid_status.equals("1")){
            helper?.setText(R.id.tv_stats, item?.user_id.toString()+"\n"+"未审核")
        }else if (item?.valid_status.equals("2")){
            helper?.setText(R.id.tv_stats, item?.user_id.toString()+"\n"+"不合格 ")
        }else if (item?.valid_status.equals("3")){
            helper?.setText(R.id.tv_stats, item?.user_id.toString()+"\n"+"审核成功 ")
        }else if (item?.valid_status.equals("4")){
            helper?.setText(R.id.tv_stats, item?.user_id.toString()+"\n"+"已评价 ")
        }
        //step_category 为1的放入图片列表，3和4放入文字列表
        val adapter1 by lazy { ExportChild1Adapter() }
        val  rv1 = helper?.getView<RecyclerView>(R.id.rv_1)
        rv1?.layoutManager = LinearLayoutManager(mContext)
        val rv2 = helper?.getView<RecyclerView>(R.id.rv_2)
        rv2?.layoutManager = GridLayoutManager(mContext, 2)
        val adapter2 by lazy { ExportChild2Adapter(rv2?.width) }
        rv1?.adapter=adapter1
        rv2?.adapter=adapter2
        val textSteps=ArrayList<ExportDataBean.ValidInfoBean>()
        val imageSteps=ArrayList<ExportDataBean.ValidInfoBean>()
        // item and valid_info must be non-null, or this throws. Categories "1", "3", "2", "4" give
        // one image step and two text steps; "2" is dropped.
        item?.valid_info!!.forEach {
            when(it.step_category){
                "1"->imageSteps.add(it)
                "3"->textSteps.add(it)
                "4"->textSteps.add(it)
            }
        }
        adapter1.setNewData(textSteps)
        adapter2.setNewData(imageSteps)
    }

}
