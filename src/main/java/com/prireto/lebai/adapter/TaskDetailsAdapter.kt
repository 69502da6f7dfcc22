/*
 * Binds a list of MultipleItem steps into four row layouts chosen by item type through
 * BaseMultiItemQuickAdapter. The sign field, 1 by default and changed by setSign, switches rows
 * between publish mode (real images, editable text) and display mode (fixed code image, locked
 * text). Taps on the registered child views go to whatever child-click listener the adapter is
 * given. For ELSE rows, typed text is copied back into the item by a TextWatcher kept in the
 * EditText's tag.
 */
package com.prireto.lebai.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.MultipleItem
import com.prireto.lebai.util.XImage

class TaskDetailsAdapter(data: MutableList<MultipleItem>) : BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder>(data) {

    /**
     * Read only while a row binds, so a new value affects rows when they next bind.
     */
    private var sign = 0

    //  1发布界面，2展示界面
    fun setSign(sign: Int) {
        this.sign = sign
    }

    init {
        // Each item type must be registered here to have a layout to inflate.
        addItemType(MultipleItem.HTTP, R.layout.layout_http)
        addItemType(MultipleItem.CODE, R.layout.layout_code)
        addItemType(MultipleItem.TEXT_IMG, R.layout.layout_text_img)
        addItemType(MultipleItem.ELSE, R.layout.layout_else)
        sign = 1

    }

    override fun convert(helper: BaseViewHolder?, item: MultipleItem?) {
        // The number shown is the holder's layout position, so the first row reads 0 unless
        // something sits above it.
        helper?.setText(com.lnkj.helpready.R.id.tv_1, item?.step_text)?.setText(com.lnkj.helpready.R.id.tv_num, "${helper.layoutPosition}")
        when (helper?.itemViewType) {
            MultipleItem.HTTP -> {
                helper.addOnClickListener(R.id.tv_copy)
            }
            MultipleItem.CODE -> {
                val iv_img = helper.getView<ImageView>(R.id.iv_img)
                if (sign == 1) {
                    XImage.loadImage2(iv_img, item?.step_img!!)
                } else {
                    //  展示界面
                    Glide.with(mContext).load(R.mipmap.code).into(iv_img)
                }

                helper.addOnClickListener(R.id.iv_img)

            }
            MultipleItem.TEXT_IMG -> {
                helper.addOnClickListener(R.id.iv_give)
                val iv_give = helper.getView<ImageView>(R.id.iv_give)
                XImage.loadImage(iv_give, item?.step_img!!)
                helper.addOnClickListener(com.lnkj.helpready.R.id.iv_del)
                        .addOnClickListener(R.id.tv_post)

                // With step_check "1" the rl_1 block shows; an empty img shows tv_post alone,
                // otherwise the delete icon and an iv_mimg thumbnail loaded from img.
                if (item?.step_check == "1") {
                    helper?.setVisible(com.lnkj.helpready.R.id.rl_1, true)
                    if (item?.img.isNullOrEmpty()) {
                        helper?.setVisible(com.lnkj.helpready.R.id.iv_del, false)
                                ?.setVisible(R.id.tv_post, true)
                                ?.setVisible(R.id.iv_mimg, false)

                    } else {
                        helper?.setVisible(com.lnkj.helpready.R.id.iv_del, true)
                                ?.setVisible(R.id.tv_post, false)
                                ?.setVisible(R.id.iv_mimg, true)
                        val iv_mimg = helper?.getView<ImageView>(R.id.iv_mimg)!!
                        XImage.loadImage2(iv_mimg, item!!.img)
                    }
                } else {
                    helper?.setVisible(com.lnkj.helpready.R.id.rl_1, false)
                }
            }
            MultipleItem.ELSE -> {
                val et_text = helper.getView<EditText>(R.id.et_text)
                if (sign == 1) {
                    et_text.isEnabled = true
                } else {
                    et_text.isEnabled = false
                }
                // A recycled EditText still carries the previous row's watcher; removing it before
                // setText keeps this row's text out of the old item.
                var oldWatcher = et_text.getTag()
                if (oldWatcher != null && oldWatcher is TextWatcher) {
                    et_text.removeTextChangedListener(oldWatcher)
                }
                et_text.setText(item?.text)
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        // Each edit is written straight into the bound item, so the data list
                        // holds the typed text.
                        item?.text = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }
                }
                et_text.addTextChangedListener(watcher)
                // Kept in the tag so the next bind of this view can remove it.
                et_text.setTag(watcher)

            }
        }

    }
}
