/*
 * Shows an editable list of post steps, where each MultiplePostItem's item type picks one of five
 * registered layouts. convert first fills the type and position views that every layout shares,
 * then fills the type-specific EditTexts and images from the item's fields. For each EditText it
 * attaches a TextWatcher that writes every edit back into that item, so the adapter's data list
 * always holds what the user typed. Each watcher is kept in its EditText's tag and removed on the
 * next bind, before setText runs. Deletes, image picks and checkbox taps are only registered as
 * child clicks here and are handled by whoever listens on the adapter.
 */
package com.prireto.lebai.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.bean.MultiplePostItem
import com.prireto.lebai.util.XImage

/**
 * The list passed in is the one the watchers mutate in place, so a caller holding it sees user
 * edits without any extra call.
 */
class PostRweardAdapter(data: MutableList<MultiplePostItem>) :
    BaseMultiItemQuickAdapter<MultiplePostItem, BaseViewHolder>(data) {

    /**
     * The constant returned as an item's type must match one of these registrations for its layout
     * to be inflated.
     */
    init {
        addItemType(MultiplePostItem.DEFAUL, R.layout.layout_post_defaul)
        addItemType(MultiplePostItem.HTTP, R.layout.layout_post_http)
        addItemType(MultiplePostItem.CODE, R.layout.layout_post_code)
        addItemType(MultiplePostItem.TEXT_IMG, R.layout.layout_post_text_img)
        addItemType(MultiplePostItem.ELSE, R.layout.layout_post_else)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiplePostItem?) {

        // These views are set for every item type, so every registered layout is expected to
        // contain tv_type and tv_num. The number is the 0-based layoutPosition, so the first row
        // shows "0".
        helper?.addOnClickListener(R.id.tv_type)
            ?.setText(R.id.tv_type, item?.text)
            ?.setText(com.lnkj.helpready.R.id.tv_num, helper?.layoutPosition.toString())
        // The return gives a non-null helper for the type-specific bindings below.
        if (helper == null) return
        when (helper.itemViewType) {

            MultiplePostItem.TEXT_IMG -> {
                val et_img_text = helper.getView<EditText>(R.id.et_img_text)
                //解决数据错乱问题
                if (et_img_text.tag is TextWatcher) {
                    et_img_text.removeTextChangedListener(et_img_text.tag as TextWatcher)
                }

                // setText runs only after the old watcher is removed, so filling the view with
                // this item's text cannot be written into the item the view showed before.
                helper.addOnClickListener(R.id.btn_del)
                    .addOnClickListener(R.id.iv_text_img)
                    .setText(R.id.et_img_text, item?.img_text_text)
                    .setChecked(R.id.cb_img, item?.isImg_text_ischeck!!)
                    ?.addOnClickListener(R.id.cb_img)
                // A null or empty image value shows the upload placeholder, and any other value is
                // loaded into the ImageView through XImage.
                if (item?.img_text_img.isNullOrEmpty()) {
                    helper.setImageResource(R.id.iv_text_img, R.mipmap.postreward_btn_upload)
                } else {
                    XImage.loadImage(helper.getView<ImageView>(R.id.iv_text_img), item?.img_text_img!!)

                }
                // The watcher captures the item of this bind, and afterTextChanged stores the
                // whole current text after each change.
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        item?.img_text_text = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }
                }
                et_img_text.addTextChangedListener(watcher)
                // The tag is the only reference the next bind of this recycled view has for
                // removing this watcher.
                et_img_text.tag = watcher
            }

            // Follows the same remove, fill and re-attach order as TEXT_IMG, with code_text and
            // code_img and no checkbox.
            MultiplePostItem.CODE -> {
                val et_code = helper.getView<EditText>(com.lnkj.helpready.R.id.et_code)
                if (et_code.tag is TextWatcher) {
                    et_code.removeTextChangedListener(et_code.tag as TextWatcher)
                }
                helper.addOnClickListener(R.id.btn_del)
                    .addOnClickListener(R.id.iv_code)
                    .setText(com.lnkj.helpready.R.id.et_code, item?.code_text)

                if (item?.code_img.isNullOrEmpty()) {
                    helper.setImageResource(R.id.iv_code, R.mipmap.postreward_btn_upload)
                } else {
                    XImage.loadImage(helper.getView<ImageView>(R.id.iv_code), item?.code_img!!)
                }
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        item?.code_text = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }
                }
                et_code.addTextChangedListener(watcher)
                et_code.tag = watcher
            }

            MultiplePostItem.HTTP -> {
                val et_http_1 = helper.getView<EditText>(R.id.et_http_1)
                val et_http_2 = helper.getView<EditText>(R.id.et_http_2)
                //解决数据错乱问题
                if (et_http_1.tag is TextWatcher) {
                    et_http_1.removeTextChangedListener(et_http_1.tag as TextWatcher)
                }
                if (et_http_2.tag is TextWatcher) {
                    et_http_2.removeTextChangedListener(et_http_2.tag as TextWatcher)
                }
                helper.addOnClickListener(R.id.btn_del)
                    .setText(R.id.et_http_1, item?.http_text1)
                    .setText(R.id.et_http_2, item?.http_text2)
                // Each field gets its own watcher and its own tag, so an edit in one field updates
                // only http_text1 or only http_text2.
                val watcher1 = object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        item?.http_text1 = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }
                }
                val watcher2 = object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        item?.http_text2 = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }
                }
                et_http_1.addTextChangedListener(watcher1)
                et_http_1.tag = watcher1
                et_http_2.addTextChangedListener(watcher2)
                et_http_2.tag = watcher2

            }

            MultiplePostItem.ELSE -> {
                //解决数据错乱问题
                val et_else_text = helper.getView<EditText>(R.id.et_else_text)
                // The remove, fill and re-attach steps are the same as above, for the single
                // else_text field.
                if (et_else_text.tag is TextWatcher) {
                    et_else_text.removeTextChangedListener(et_else_text.tag as TextWatcher)
                }
                helper.addOnClickListener(R.id.btn_del)
                    .setText(R.id.et_else_text, item?.else_text)
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        item?.else_text = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }
                }
                et_else_text.addTextChangedListener(watcher)
                et_else_text.tag = watcher
            }
            // This layout binds only the shared type and number views set at the start of convert.
            MultiplePostItem.DEFAUL -> {

            }
        }


    }
}
