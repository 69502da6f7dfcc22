/*
 * Binds a TaskListBean to a list_item_home row: icon, title, earned count, remaining count and
 * reward price, followed by a FlexboxLayout of tags. The tag row is rebuilt on every bind from
 * item.keyword plus each tag_name entry. Only the keyword tag responds to taps, opening
 * SeachActivity.
 */
package com.prireto.lebai.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.TaskListBean
import com.prireto.lebai.ui.activity.SeachActivity
import com.prireto.lebai.util.XImage
import com.google.android.flexbox.FlexboxLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Function: 任务适配器
 *
 */
class HomeAdapter : BaseQuickAdapter<TaskListBean, BaseViewHolder>(R.layout.list_item_home) {
    override fun convert(helper: BaseViewHolder?, item: TaskListBean?) {
        val iv = helper?.getView<ImageView>(com.lnkj.helpready.R.id.iv_head)!!
        // A null item or category_img throws here, before any text is set.
        val category_img=item!!.category_img!!
        XImage.loadImage(iv,category_img)
        helper?.setText(com.lnkj.helpready.R.id.tv_title, item.title)
                ?.setText(com.lnkj.helpready.R.id.tv_1, "${item.task_come}人已赚")
                ?.setText(com.lnkj.helpready.R.id.tv_2, "剩余" + item.task_num + "个")
                ?.setText(com.lnkj.helpready.R.id.textView3, "赏金￥${item.price}")
        //**************流式布局********************************************************************
        val fbl = helper?.getView<FlexboxLayout>(com.lnkj.helpready.R.id.fbl)
        val tag_name = item.tag_name
        // Row holders are reused, so the previous item's tags must be removed first or they pile
        // up.
        fbl?.removeAllViews()
        val tagView = View.inflate(mContext, R.layout.mytextview, null)
        val tv = tagView.findViewById<View>(com.lnkj.helpready.R.id.tv_4) as TextView
        tv.text = item.keyword
        tv.backgroundResource = R.drawable.home_text_bg
        tv.onClick {
            val intent = Intent(mContext, SeachActivity::class.java)
            // The keyword string itself is sent under the "id" extra.
            intent.putExtra("id", item.keyword)
            mContext.startActivity(intent)
        }
        fbl?.addView(tagView)
        // The remaining tags use home_text_bg2 and have no click handler. With a keyword and two
        // tag_name entries, the flexbox ends with three children.
        for (i in tag_name.indices) {
            val tagView = View.inflate(mContext, R.layout.mytextview, null)
            val tv = tagView.findViewById<View>(com.lnkj.helpready.R.id.tv_4) as TextView
            tv.backgroundResource = R.drawable.home_text_bg2
            tv.text = tag_name[i].tag_name
            fbl?.addView(tagView)
        }
    }
}
