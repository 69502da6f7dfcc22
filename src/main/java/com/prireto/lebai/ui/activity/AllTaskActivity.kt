/*
 * Shows a paged, pull-to-refresh list of tasks that the user can narrow with tabs and two dropdown
 * popups. The filter state lives in the string fields type_http, sort, category and user_id. Each
 * filter control updates that state, recolours the tabs, sets p to 1 and asks the presenter for
 * data. Results come back through setData for tasks and getClassSucceed for the category list. A
 * category of "-1" from the intent hides the filter bar and sends every load to getData2 instead
 * of getData; the presenter is attached in init and detached in onDestroy.
 */
package com.prireto.lebai.ui.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.zhouwei.library.CustomPopWindow
import com.prireto.lebai.R
import com.prireto.lebai.adapter.AllTaskAdapter
import com.prireto.lebai.adapter.ClassAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.HomeCategoryBean
import com.prireto.lebai.bean.TaskListBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.AllTaskContract
import com.prireto.lebai.mvp.presenter.AllTaskPresenter
import com.prireto.lebai.util.PreferenceUtils

import kotlinx.android.synthetic.main.activity_all_task.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class AllTaskActivity : BaseActivity(), AllTaskContract.View {
    /**
     * Lazily created; the init block is its first use, so it is built and attached before initView
     * or initData sends any request.
     */
    private val mPresenter: AllTaskPresenter by lazy { AllTaskPresenter(this) }
    private val adapter: AllTaskAdapter by lazy { AllTaskAdapter() }
    private val classAdapter: ClassAdapter by lazy { ClassAdapter() }
    /**
     * Difficulty dropdown, null until showPopListView runs in initView, so the ?. calls on it do
     * nothing before then.
     */
    internal var mPopEasy: CustomPopWindow? = null
    internal var mPopClass: CustomPopWindow? = null
    var name: String = ""
    /**
     * Sent with every getData call; all filter fields start empty, and the All tab writes "-1"
     * here.
     */
    var type_http: String = ""
    var sort: String = ""
    var category: String = ""
    var user_id: String = ""
    /**
     * Fills the category popup; getClass is called with the current type_http at start and
     * whenever difficulty changes, so this list follows the chosen difficulty.
     */
    override fun getClassSucceed(lists: List<HomeCategoryBean>) {
        classAdapter.setNewData(lists)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        // The value "-1" marks a column whose filter bar is hidden and whose loads use getData2;
        // any other value is passed to getData as the category filter.
        category = intent.getStringExtra("category")
        name = intent.getStringExtra("name")
        tv_title.text = name
        if(category == "-1"){
            //其他栏目
            ll_top.visibility = View.GONE
        }
        iv_left.onClick {
            finish()
        }
        //刷新加载
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // Clears every filter except type_http, which becomes "-1"; emptying category also makes
        // later refreshes and load-more calls use getData even if the screen opened with "-1".
        tv_all.onClick {
            //全部
            textViewColorInitalize()
            tv_all.textColor = resources.getColor(R.color.color_main)
            type_http = "-1"
            sort = ""
            category = ""
            user_id = ""
            tv_title.text = "全部"
            swipeRefreshLayout.isRefreshing = true
            p = 1
            mPresenter.getData(p, type_http, sort, category, user_id)
        }
        ll_1.onClick {
            // Shows the selected arrow while the popup is open, and the dismiss listener restores
            // the normal one; setBounds is needed because setCompoundDrawables draws with the
            // drawable's own bounds.
            val drawable = resources.getDrawable(R.mipmap.common_icon_dropdown_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_easy.setCompoundDrawables(null, null, drawable, null)
            mPopEasy?.showAsDropDown(ll_1, Gravity.BOTTOM, 0)
        }
        // Only sort changes, so this tab combines with the current difficulty and category
        // filters.
        tv_new.onClick {
            //最新
            sort = "1"
            textViewColorInitalize()
            tv_new.textColor = resources.getColor(R.color.color_main)
            swipeRefreshLayout.isRefreshing = true
            p = 1
            mPresenter.getData(p, type_http, sort, category, user_id)
        }
        tv_money.onClick {
            //赏金
            sort = "2"
            textViewColorInitalize()
            tv_money.textColor = resources.getColor(R.color.color_main)
            swipeRefreshLayout.isRefreshing = true
            p = 1
            mPresenter.getData(p, type_http, sort, category, user_id)
        }
        ll_class.onClick {
            mPopClass?.showAsDropDown(ll_class, Gravity.BOTTOM, 0)
            val drawable = resources.getDrawable(R.mipmap.common_icon_dropdown_s)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_class.setCompoundDrawables(null, null, drawable, null)
        }
        // Both popups are built before any request, so their adapters and listeners exist when
        // data arrives.
        showPopListView()
        showPopListViewClass()
        // The spinner stays until setData turns it off.
        swipeRefreshLayout.isRefreshing = true
        if(category == "-1"){
            //其他栏目
            mPresenter.getData2(p, category)
        }else{
            mPresenter.getData(p, type_http, sort, category, user_id)
        }
        mPresenter.getClass(type_http)
    }

    override fun initData() {
        // Opens details only when the "is_loging" preference is true, passing the id of the task
        // at the clicked position in the adapter's current data; otherwise the user is sent to
        // login.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (PreferenceUtils.getBoolean("is_loging", false)) {//如果登录
                startActivity<TaskDetailsActivity>("id" to adapter.data[position].id)
            } else {
                startActivity<LoginActivity>()
            }
        }
        // Reloads with the same filters; setting p to 1 makes setData replace the list instead of
        // appending to it.
        swipeRefreshLayout.setOnRefreshListener {
            p = 1
            if(category == "-1"){
                //其他栏目
                mPresenter.getData2(p, category)
            }else{
                mPresenter.getData(p, type_http, sort, category, user_id)
            }
        }
        adapter.setOnLoadMoreListener({
            // mCurrentCounter is the list size after the last setData. If COUNT_SIZE were 10 and p
            // were 2, a size of 15 means the last page was short, so loading stops; a size of 20
            // moves p to 3 and asks for more.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p++
                if(category == "-1"){
                    //其他栏目
                    mPresenter.getData2(p, category)
                }else{
                    mPresenter.getData(p, type_http, sort, category, user_id)
                }
            }
        }, rv)

    }

    /**
     * The p == 1 case covers every reset path: the list is replaced, and the empty view is set
     * when nothing came back. Later pages are appended, and the new total is stored for the
     * load-more check.
     */
    override fun setData(lists: List<TaskListBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter.loadMoreComplete()
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(lists)
        }
        mCurrentCounter = adapter.data.size
    }

    override fun layoutId() = R.layout.activity_all_task

    override fun start() {

    }

    /**
     * Detaching after super keeps the presenter from calling back into a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Builds the category popup once; its dismiss listener restores the normal arrow on the
     * category tab.
     */
    private fun showPopListViewClass() {
        //加载弹出框的布局
        val contentView = LayoutInflater.from(this).inflate(R.layout.class_pop, null)
        handleListViewClass(contentView)//处理弹出的内容
        //创建popWindow
        mPopClass = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setOnDissmissListener(PopupWindow.OnDismissListener {
                    val drawable = resources.getDrawable(R.mipmap.common_icon_dropdown_n)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tv_class.setCompoundDrawables(null, null, drawable, null)
                })
                .create()

    }

    /**
     * 处理弹出显示内容、点击事件等逻辑
     * @param contentView
     */
    private fun handleListViewClass(contentView: View) {
        val rv = contentView.findViewById(com.lnkj.helpready.R.id.rv) as RecyclerView
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = classAdapter
        // Choosing a category keeps the difficulty and sort, restarts from p = 1 and always calls
        // getData, so the category id from the server data replaces any "-1". Both the tab and the
        // title show the chosen name.
        classAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            category = classAdapter.data[position].id
            swipeRefreshLayout.isRefreshing = true
            p = 1
            mPresenter.getData(p, type_http, sort, category, user_id)

            tv_class.textColor = resources.getColor(R.color.color_main)
            tv_class.text = classAdapter.data[position].category_name
            tv_title.text = classAdapter.data[position].category_name
            mPopClass?.dissmiss()
        }
    }

    /**
     * Builds the difficulty popup once; its dismiss listener restores the normal arrow on the
     * difficulty tab.
     */
    private fun showPopListView() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.easy_pop, null)
        //处理弹出框的内容
        handleListViewEasy(contentView)
        //创建popWindow
        mPopEasy = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setOnDissmissListener(PopupWindow.OnDismissListener {
                    val drawable = resources.getDrawable(R.mipmap.common_icon_dropdown_n)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tv_easy.setCompoundDrawables(null, null, drawable, null)
                })
                .create()

    }

    //处理弹出显示内容、点击事件
    private fun handleListViewEasy(contentView: View) {
        val tv_1 = contentView.findViewById(com.lnkj.helpready.R.id.tv_1) as TextView
        val tv_2 = contentView.findViewById(com.lnkj.helpready.R.id.tv_2) as TextView
        // Choosing a difficulty also asks for categories again for the new type_http before
        // reloading tasks. The current category filter is kept even if it is no longer in the new
        // list.
        tv_1.onClick {
            type_http = "1"
            textViewColorInitalize()
            tv_easy.textColor = resources.getColor(R.color.color_main)
            tv_easy.text = "简单"
            swipeRefreshLayout.isRefreshing = true
            mPresenter.getClass(type_http)
            p = 1
            mPresenter.getData(p, type_http, sort, category, user_id)
            mPopEasy?.dissmiss()
        }
        tv_2.onClick {
            type_http = "2"
            
            textViewColorInitalize()
            tv_easy.textColor = resources.getColor(R.color.color_main)
            tv_easy.text = "高价"
            
            swipeRefreshLayout.isRefreshing = true
            mPresenter.getClass(type_http)
            p = 1
            mPresenter.getData(p, type_http, sort, category, user_id)
            mPopEasy?.dissmiss()
        }
        p = 1
        mPopEasy?.dissmiss()

    }

    /**
     * Sets all five filter labels to the neutral colour; callers highlight their own label
     * afterwards, so only one stays highlighted.
     */
    private fun textViewColorInitalize() {
        tv_all.textColor = resources.getColor(R.color.color_66)
        tv_easy.textColor = resources.getColor(R.color.color_66)
        tv_new.textColor = resources.getColor(R.color.color_66)
        tv_money.textColor = resources.getColor(R.color.color_66)
        tv_class.textColor = resources.getColor(R.color.color_66)

    }
}
