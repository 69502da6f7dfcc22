/*
 * Lets the user check tags in a 4-column grid, search them by name and return the checked ones to
 * the calling screen. The presenter is attached when the activity is constructed and detached in
 * onDestroy. Each query goes to getData, and setData shows the returned list with any checked tags
 * kept in front. The flags toggled on click are what "保存" reads back from adapter.data.
 */
package com.prireto.lebai.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.lebai.R
import com.prireto.lebai.adapter.SelectAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.SelectBean
import com.prireto.lebai.mvp.contract.SelectlabelContract
import com.prireto.lebai.mvp.presenter.SelectlabelPresenter
import kotlinx.android.synthetic.main.activity_selectlabel.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class SelectlabelActivity: BaseActivity(),SelectlabelContract.View {
    private val mPresenter by lazy { SelectlabelPresenter(this) }
    /**
     * The lazy presenter is created here, during construction, so it is attached before initView
     * or any click can use it.
     */
    init {
        mPresenter.attachView(this)
    }
    override fun initView() {
        tv_title.text="选择标签"
        tv_right.visibility= View.VISIBLE
        tv_right.text="保存"
        tv_right.onClick {
           // Three parallel buffers; a separator goes into all of them whenever label already has
           // text. For example, checked A (id 3, price 5) and B (id 7, price 0) give "A,B", "3,7"
           // and "5,0". With nothing checked, all three are empty strings and RESULT_OK is still
           // returned.
           var label =StringBuffer()
            var tag=StringBuffer()
            var tag_price=StringBuffer()
            // join the checked tags' names, ids and prices as comma-separated lists
            for(item in adapter.data){
                if(item.isIscheck){
                    if(label.isNotEmpty()){
                        label.append(",")
                        tag.append(",")
                        tag_price.append(",")
                    }
                    label.append(item.tag_name)
                    tag.append(item.id)
                    tag_price.append(item.tag_price)
                }
            }
            val intent =Intent()
            intent.putExtra("label",label.toString())
            intent.putExtra("tag",tag.toString())
            intent.putExtra("tag_price",tag_price.toString())
            setResult(Activity.RESULT_OK,intent)
            finish()

        }
        iv_left.onClick {
            finish()
        }
        iv_del.onClick {
            et_seach.setText("")
        }
        // Sends the et_name text to the presenter; save below shows the returned message and
        // closes.
        btn_sub.onClick {
                mPresenter.save(et_name.text.toString())
        }
        rv.layoutManager=GridLayoutManager(this,4)
        rv.adapter=adapter
        et_seach.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Clearing the box only hides the clear button and keeps the current list. Any other
            // change queries the trimmed text on every keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s.toString().isEmpty()){
                    iv_del.visibility= View.GONE
                }else{
                    mPresenter.getData(et_seach.text.toString().trim())
                    iv_del.visibility= View.VISIBLE
                }
            }
        })
        // The first load uses an empty query.
        mPresenter.getData("")
    }
    override fun start() {

    }

    override fun layoutId(): Int =R.layout.activity_selectlabel
    override fun initData() {
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Toggles the checked flag in place; "save" reads these flags from adapter.data,
                // which keeps the checked tags when a search replaces the list.
                adapter.data[i].isIscheck=!adapter.data[i].isIscheck
                adapter.notifyDataSetChanged()
            }

        })
    }

    private val adapter by lazy { SelectAdapter() }
    override fun setData(lists: List<SelectBean>) {
        // An empty result shows ll_seach and leaves the adapter's old items in place.
        if(lists.isEmpty()){
            ll_hot.visibility= View.GONE
            ll_seach.visibility= View.VISIBLE
        }else{
            // For example, with id 2 checked and results [1, 2, 3], the new list is [2 (checked),
            // 1, 3]. The result's own copy of id 2 is dropped, so its check is not lost.
            ll_hot.visibility= View.VISIBLE
            ll_seach.visibility= View.GONE
            // Checked tags stay (first) when a search replaces the list, so save still sends them.
            adapter.setNewData(adapter.data.filter { it.isIscheck } + lists.filter { n -> adapter.data.none { it.isIscheck && it.id == n.id } })
        }
    }
    /**
     * Finishes without setResult, so the caller gets no tag extras from this path.
     */
    override fun save(info: String) {
        toast(info)
        finish()
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
