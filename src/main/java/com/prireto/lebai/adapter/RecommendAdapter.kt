/*
 * Binds each recommended task to a home list row: loads its category image, fills title, earned
 * count, remaining count and reward, then rebuilds a flexbox of tag chips. The first chip shows
 * the item's keyword and opens SeachActivity with that keyword as the "id" extra. Each later chip
 * shows one tag_name entry and has no click handler.
 */
package com.prireto.lebai.adapter

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.RecommendBean
import com.prireto.lebai.ui.activity.SeachActivity
import com.prireto.lebai.util.XImage
import com.google.android.flexbox.FlexboxLayout
import org.jetbrains.anko.sdk25.coroutines.onClick

class RecommendAdapter : BaseQuickAdapter<RecommendBean, BaseViewHolder>(R.layout.list_item_home) {


    override fun convert(helper: BaseViewHolder?, item: RecommendBean?) {
        //数据填充
        XImage.loadImage(helper?.getView(com.lnkj.helpready.R.id.iv_head)!!, item?.category_img!!)
        helper?.setText(com.lnkj.helpready.R.id.tv_title, item?.title)
                ?.setText(com.lnkj.helpready.R.id.tv_1, "${item?.task_come}人已赚")
                ?.setText(com.lnkj.helpready.R.id.tv_2, "剩余${item?.task_num}个")
                ?.setText(com.lnkj.helpready.R.id.textView3, "赏金￥${item?.price}")
        var fbl = helper?.getView<FlexboxLayout>(com.lnkj.helpready.R.id.fbl)
        var tags = item?.tag_name

        // Rows are recycled, so chips from the previously bound item are cleared first; without
        // this, chips would pile up on every rebind.
        fbl?.removeAllViews()
        //关键词标签，点击进入搜索
        val tagView = View.inflate(mContext, R.layout.mytextview, null)
        val tv: TextView = tagView.findViewById(com.lnkj.helpready.R.id.tv_4) as TextView
        tv.setText(item?.keyword)
        tv.setBackgroundResource(R.drawable.home_text_bg)
        tv.onClick {
            var intent = Intent(mContext, SeachActivity::class.java)
            intent.putExtra("id", item?.keyword)
            mContext.startActivity(intent)
        }
        fbl?.addView(tagView)
        //任务标签
        for (i in 0 until tags!!.size) {
            val tagView = View.inflate(mContext, R.layout.mytextview, null)
            val tv = tagView.findViewById(com.lnkj.helpready.R.id.tv_4) as TextView
            tv.setBackgroundResource(R.drawable.home_text_bg2)
            tv.setText(tags!![i].tag_name)
            fbl?.addView(tagView)
        }
    }

}
