/*
 * Binds each TaskListBean to a home-list row. It loads the category image, fills in the title,
 * earned count, remaining count and reward, then rebuilds the FlexboxLayout of tag chips. The
 * flexbox is cleared on every bind because a recycled row still holds the chips of its earlier
 * item. The first chip is the keyword if there is one, otherwise tag_name2 if it is non-empty;
 * either chip opens SeachActivity with its text as the "id" extra. The tag_name chips that follow
 * are not clickable.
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

import org.jetbrains.anko.sdk25.coroutines.onClick

class AllTaskAdapter : BaseQuickAdapter<TaskListBean, BaseViewHolder>(R.layout.list_item_home) {
    override fun convert(helper: BaseViewHolder?, item: TaskListBean?) {
        // Both !! throw a NullPointerException if the view is missing or category_img is null, so
        // every item must carry an image source.
        XImage.loadImage(helper?.getView<ImageView>(com.lnkj.helpready.R.id.iv_head)!!, item?.category_img!!)
        helper?.setText(com.lnkj.helpready.R.id.tv_title, item?.title)
            ?.setText(com.lnkj.helpready.R.id.tv_1, "${item?.task_come}人已赚")
            ?.setText(com.lnkj.helpready.R.id.tv_2, "剩余${item?.task_num}个")
            ?.setText(com.lnkj.helpready.R.id.textView3, "赏金￥${item?.price}")

        val fbl = helper?.getView<FlexboxLayout>(com.lnkj.helpready.R.id.fbl)
        fbl?.removeAllViews()

        if (item?.keyword != null) {
            val tagView = View.inflate(mContext, R.layout.mytextview, null)
            val tv_4 = tagView.findViewById<View>(com.lnkj.helpready.R.id.tv_4) as TextView
            tv_4.setText(item?.keyword)
            tv_4.setBackgroundResource(R.drawable.home_text_bg)
            tv_4.onClick {
                var intent = Intent(mContext, SeachActivity::class.java)
                intent.putExtra("id", item?.keyword)
                mContext.startActivity(intent)
            }
            fbl?.addView(tagView)
        } else {//热门搜索
            // When keyword is null, tag_name2 is dereferenced with !!, so it must be non-null; an
            // empty string adds no chip.
            if ((item?.tag_name2!!).isNotEmpty()) {
                val tagView = View.inflate(mContext, R.layout.mytextview, null)
                val tv_4 = tagView.findViewById<View>(com.lnkj.helpready.R.id.tv_4) as TextView
                tv_4.setBackgroundResource(R.drawable.home_text_bg2)
                tv_4.setText(item?.tag_name2)
                tv_4.onClick {
                    var intent = Intent(mContext, SeachActivity::class.java)
                    intent.putExtra("id", item?.tag_name2)
                    mContext.startActivity(intent)
                }
                fbl?.addView(tagView)
            }
        }
        //标签
        if (item?.tag_name != null) {
            (item?.tag_name!!).forEach {
                val tagView = View.inflate(mContext, R.layout.mytextview, null)
                val tv_4 = tagView.findViewById<View>(com.lnkj.helpready.R.id.tv_4) as TextView
                tv_4.setBackgroundResource(R.drawable.home_text_bg2)
                tv_4.setText(it.tag_name)
                fbl?.addView(tagView)
            }
        }
    }
}
