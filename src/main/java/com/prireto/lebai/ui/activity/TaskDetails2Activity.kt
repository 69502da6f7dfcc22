/*
 * Shows one task's details as a RecyclerView with a header view on top. initView reads the
 * intent's task_id, inflates the header and binds its views into nullable fields, then asks the
 * presenter for data. initData adds the header to the adapter and attaches the adapter to the
 * RecyclerView. When data arrives, setData fills the header, builds tag chips, and appends step
 * items to lists, which the adapter reads. The presenter is attached while the object is
 * constructed and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.prireto.lebai.R
import com.prireto.lebai.adapter.TaskDetails2Adapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.MultipleItem
import com.prireto.lebai.bean.TaskDetailsBean
import com.prireto.lebai.mvp.contract.TaskDetails2Contract
import com.prireto.lebai.mvp.presenter.TaskDetails2Presenter
import com.google.android.flexbox.FlexboxLayout
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_task_details.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class TaskDetails2Activity : BaseActivity(),TaskDetails2Contract.View{
    /**
     * These header views stay null until initView binds them; setData reaches them through safe
     * calls, so a null one is simply left unset.
     */
    var progressbar: ProgressBar? = null
    var tvRes: TextView?=null
    var tvShop: TextView?=null
    var tvMake: TextView?=null
    var tvSub: TextView?=null
    var tvPrice: TextView?=null
    var tvTaskName: TextView?=null
    var constraint: ConstraintLayout?=null
    var ivPhone: ImageView?=null
    var tvText: TextView?=null
    var tvIntegral: TextView?=null
    var tvName: TextView?=null
    var ivHead: CircleImageView?=null
    var tvTime2: TextView?=null
    var tvTime: TextView?=null
    var tvCond: TextView?=null
    var tvDescribe: TextView?=null
    var fbl: FlexboxLayout?=null
    var headView:View?=null
    override fun start() {

    }

    override fun initView() {
        // The launching intent must carry a "task_id" string extra, because the value is stored in
        // a non-null String.
        task_id = intent.getStringExtra("task_id")

        tv_title.text="任务详情"
        iv_left.onClick {
            finish()
        }
        // The header is inflated without a parent because initData hands it to the adapter as a
        // header view rather than to a layout.
        headView = View.inflate(this, R.layout.list_head_task,null)
        tvTaskName=headView?.run { findViewById<View>(R.id.tv_task_title) as TextView }
        constraint=headView?.run { findViewById<View>(R.id.constraint) as ConstraintLayout }
        tvPrice=headView?.run { findViewById<View>(R.id.tv_price) as TextView }
        tvSub=headView?.run { findViewById<View>(R.id.tv_sub) as TextView }
        tvShop=headView?.run { findViewById<View>(R.id.tv_shop) as TextView }
        tvMake=headView?.run { findViewById<View>(R.id.tv_make) as TextView }
        progressbar=headView?.run { findViewById<View>(R.id.progressBar) as ProgressBar }
        tvRes=headView?.run { findViewById<View>(R.id.tv_res) as TextView }
        fbl=headView?.run { findViewById<View>(R.id.fbl) as FlexboxLayout }
        tvDescribe=headView?.run { findViewById<View>(R.id.tv_describe) as TextView }
        tvCond=headView?.run { findViewById<View>(R.id.tv_cond) as TextView }
        tvTime=headView?.run { findViewById<View>(R.id.tv_time) as TextView }
        tvTime2=headView?.run { findViewById<View>(R.id.tv_time2) as TextView }
        ivHead=headView?.run { findViewById<View>(R.id.iv_head) as CircleImageView }
        tvName=headView?.run { findViewById<View>(R.id.tv_name) as TextView }
        tvIntegral=headView?.run { findViewById<View>(R.id.tv_integral) as TextView }
        tvText=headView?.run { findViewById<View>(R.id.textView) as TextView }
        ivPhone=headView?.run { findViewById<View>(R.id.iv_phone) as ImageView }
        constraint?.visibility=View.GONE
        // The result comes back through setData, which fills the views bound above.
        mPresenter.getData(task_id)

    }

    override fun initData() {
        // The header is registered on the adapter before the adapter is attached to the
        // RecyclerView.
        adapter.addHeaderView(headView)
        rv.layoutManager=LinearLayoutManager(this)
        rv.adapter=adapter

    }

    override fun layoutId(): Int =R.layout.activity_task_details
    /**
     * initView replaces this default; setData compares it with "-1" to choose how tags are built.
     */
    var  task_id:String ="task_id"

    /**
     * The lazy presenter is first created by the init block below, so attachView runs during
     * construction, before any lifecycle callback.
     */
    private val mPresenter by lazy { TaskDetails2Presenter(this) }
    init {
        mPresenter.attachView(this)
    }
    override fun setData(lists: TaskDetailsBean) {
        tvTaskName?.text=lists.title
        tvPrice?.text="赏金￥${lists.price}"
        tvSub?.text="已赚到赏金：${lists.task_come}   剩余名额：${lists.task_num}个"
        tvMake?.text="已赚到：${lists.task_come_rate}%"
        tvRes?.text="剩余：${lists.task_num_rate}%"
        // The bar takes task_come_rate as its progress, the same rate shown as a percentage in
        // tvMake.
        progressbar?.setProgress(lists.task_come_rate)
        tvDescribe?.text=lists.remark
        tvCond?.text=lists.requir
        tvTime?.text=lists.end_time
        tvTime2?.text="${lists.auth_time}天"
        // For task_id "-1", one chip is built from tag_name2 and opens SeachActivity with that tag
        // as "id". Any other id gets one chip per tag_name entry, with a different background and
        // no click handler.
        if (task_id.equals("-1")){
            val view = View.inflate(this@TaskDetails2Activity, R.layout.mytextview, null)
            val tv_4 = view.findViewById<View>(R.id.tv_4) as TextView
            tv_4.setBackgroundResource(R.drawable.home_text_bg)
            tv_4.text=lists.tag_name2
            tv_4.onClick {
                val intent = Intent(this@TaskDetails2Activity, SeachActivity::class.java)
                intent.putExtra("id", lists.tag_name2)
                startActivity(intent)
            }
            fbl?.addView(view)
        }else{
            for (tag in lists.tag_name){
                val view = View.inflate(this@TaskDetails2Activity, R.layout.mytextview, null)
                val tv_4 = view.findViewById<View>(R.id.tv_4) as TextView
                tv_4.setBackgroundResource(R.drawable.home_text_bg2)
                tv_4.text=tag.tag_name
                fbl?.addView(view)
            }


        }
        // The first list item depends on task_code. For "1" it is a CODE item whose image URL is
        // the prefix plus qrcode. Otherwise it is an HTTP item carrying link_url. Both use id "-1"
        // and step_check "1".
        if (lists.task_code.equals("1")){
            val item=MultipleItem(MultipleItem.CODE)
            item.id="-1"
            item.step_img="https://img.example/"+lists.qrcode
            item.step_text=lists.desc
            item.step_src=""
            item.step_category=""
            item.step_check="1"
            this.lists.add(item)
        }else{
            val item=MultipleItem(MultipleItem.HTTP)
            item.id="-1"
            item.step_img=""
            item.step_text=lists.desc
            item.step_src=lists.link_url
            item.step_category=""
            item.step_check="1"
            this.lists.add(item)
        }
        // Each step's category picks its view type. For example, "2" gives CODE. A category
        // outside "1" to "4" keeps the HTTP default, which is the same type that "4" selects.
        for (datum in lists.sept) {
            // item view type by step category
            var type = MultipleItem.HTTP
            when {
                datum.step_category.equals("1") -> type = MultipleItem.TEXT_IMG
                datum.step_category.equals("2") -> type = MultipleItem.CODE
                datum.step_category.equals("3") -> type = MultipleItem.ELSE
                datum.step_category.equals("4") -> type = MultipleItem.HTTP
            }
            val item=MultipleItem(type)
            item.id=datum.id
            // The prefix is added even when step_img is empty.
            item.step_img="https://img.example/"+datum.step_img
            item.step_text=datum.step_text
            item.step_src=datum.step_src
            item.step_category=datum.step_category
            item.step_check=datum.step_check
            item.step_check=datum.step_check
            item.valid=datum.valid
            this.lists.add(item)
        }
        // Items are appended without clearing lists, so a repeated setData call adds after the
        // earlier entries.
        adapter.notifyDataSetChanged()

    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * The adapter holds this same list, so filling it and calling notifyDataSetChanged is how rows
     * are shown.
     */
    var lists:MutableList<MultipleItem> = mutableListOf()
    private val adapter by lazy {
        TaskDetails2Adapter(lists)
    }


}
