/*
 * Shows the home screen as one list: its header holds a five-column category grid and two tabs,
 * and its footer holds a link to all tasks. initView builds the header, footer and list once and
 * wires the search and tab clicks. lazyLoad then sets the item and refresh listeners and asks the
 * presenter for categories, ranking tasks and hall tasks. The presenter answers through the three
 * Succeed callbacks, which fill lists2 (ranking, tab 0) and lists1 (hall, tab 1). The field index
 * records the selected tab and decides whether a late ranking result may replace what is shown.
 */
package com.prireto.lebai.ui.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.prireto.lebai.R
import com.prireto.lebai.adapter.HomeAdapter
import com.prireto.lebai.adapter.HomeNav2Adapter
import com.prireto.lebai.base.BaseFragment
import com.prireto.lebai.bean.HomeBean
import com.prireto.lebai.bean.HomeCategoryBean
import com.prireto.lebai.bean.TaskListBean
import com.prireto.lebai.mvp.contract.HomeContract
import com.prireto.lebai.mvp.presenter.HomePresenter
import com.prireto.lebai.ui.activity.AllTaskActivity
import com.prireto.lebai.ui.activity.LoginActivity
import com.prireto.lebai.ui.activity.SeachActivity
import com.prireto.lebai.ui.activity.TaskDetailsActivity
import com.prireto.lebai.util.PreferenceUtils
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

/**
 * 主页
 */
class HomeFragment : BaseFragment(), HomeContract.View {


    /**
     * Footer link to every task; it is visible only while tab 1 is selected.
     */
    var tvAll: TextView? = null
    /**
     * Selected tab: 0 shows lists2, 1 shows lists1. For example, when index is 0, tapping tv2 sets
     * it to 1 and swaps in lists1, while tapping tv1 again does nothing.
     */
    var index: Int = 0
    var tv1: TextView? = null
    var tv2: TextView? = null
    /**
     * Hall tasks, cleared and refilled by getTaskListSucceed.
     */
    var lists1: MutableList<TaskListBean> = mutableListOf<TaskListBean>()
    /**
     * Ranking tasks, cleared and refilled by getBidRankTaskListSucceed.
     */
    var lists2: MutableList<TaskListBean> = mutableListOf<TaskListBean>()
    /**
     * initView attaches this fragment as the presenter's view and onDestroy detaches it, so
     * results can reach the callbacks only between those two calls.
     */
    private val mPresenter by lazy { HomePresenter(activity!!) }
    var categoryGrid: RecyclerView? = null//分类
    override var emptyView2: View? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }


    override fun initView() {
        mPresenter.attachView(this)
        swipeRefreshLayout.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light)
        // Header and footer are inflated without a parent so that the adapter can add them to the
        // list later in this method.
        headView = View.inflate(activity, R.layout.list_head_home, null)
        footView = View.inflate(activity, R.layout.list_foot_home, null)
        emptyView2 = View.inflate(activity, R.layout.empty_layout2, null)
        tvAll = footView?.let { it.findViewById<View>(com.lnkj.helpready.R.id.tv_all) as TextView }
        tv1 = headView?.let { it.findViewById<View>(com.lnkj.helpready.R.id.tv_1) as TextView }
        tv2 = headView?.let { it.findViewById<View>(com.lnkj.helpready.R.id.tv_2) as TextView }
        categoryGrid = headView?.let { it.findViewById<View>(R.id.home_gv) as RecyclerView }
        // Five categories per row in the header grid.
        categoryGrid?.layoutManager = GridLayoutManager(activity, 5)

        categoryGrid?.adapter = adapterNav

        tvAll?.visibility = View.GONE
        tvAll?.onClick {
            startActivity<AllTaskActivity>("category" to "", "name" to "全部悬赏")
        }
        //搜索
        tv_seach.onClick {
            // Search opens only for a logged-in user; otherwise the login screen opens instead.
            if (PreferenceUtils.getBoolean("is_loging", false)) {
                startActivity<SeachActivity>("id" to "")
            } else {
                startActivity<LoginActivity>()
            }
        }
        tv1?.onClick {
            if (index == 1) {
                index = 0
               tvAll?.visibility = View.GONE
                tv1?.setTextColor(resources.getColor(R.color.color_white))
                tv2?.setTextColor(resources.getColor(R.color.color_main))
                tv1?.setBackgroundResource(R.drawable.order_tab_bg1)
                tv2?.setBackgroundResource(R.drawable.order_tab_bg2)
                adapter.setNewData(lists2)
            }
        }
        tv2?.onClick {
            if (index == 0) {
                index = 1
                tvAll?.visibility = View.VISIBLE
               tv1?.setTextColor(resources.getColor(R.color.color_main))
                tv2?.setTextColor(resources.getColor(R.color.color_white))
                tv1?.setBackgroundResource(R.drawable.order_tab_bg2_2)
                tv2?.setBackgroundResource(R.drawable.order_tab_bg1_1)
                adapter.setNewData(lists1)
            }
        }
        // The header carries the tabs and the category grid, so they scroll together with the task
        // rows.
        adapter.addHeaderView(headView)
        adapter.addFooterView(footView)
        // Keeps the header and footer shown alongside the empty view, so the tabs stay reachable
        // when a list is empty.
        adapter.setHeaderFooterEmpty(true, true)
        rv_home.layoutManager = LinearLayoutManager(activity)
        rv_home.adapter = adapter
        //滑动改变标题透明度
        mDistance = 0
        // Sets the scroll distance at which the title bar becomes fully opaque; for example, after
        // 255 px of downward scrolling the alpha is 255 / 510 = 0.5.
        maxDistance = 510
        rv_home.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is negative when scrolling up, so the total falls back toward 0 as the list
                // returns to the top.
                mDistance += dy
                val scale = mDistance * 1.0f / maxDistance
                ll_1.alpha = scale
            }
        })
    }

    override fun lazyLoad() {
        // A refresh first resets the view to tab 0, so the new ranking result is displayed when it
        // arrives.
        swipeRefreshLayout.setOnRefreshListener {
            index = 0
            tvAll?.visibility = View.GONE
            tv1?.setTextColor(resources.getColor(R.color.color_white))
            tv2?.setTextColor(resources.getColor(R.color.color_main))
            tv1?.setBackgroundResource(R.drawable.order_tab_bg1)
            tv2?.setBackgroundResource(R.drawable.order_tab_bg2)
            adapter.setNewData(lists2)
            mPresenter.getBidRankTaskList()
            mPresenter.getTaskList()
            mPresenter.getTaskCategoryList()
        }
        adapter.setOnItemClickListener { _, view, i ->
            if (PreferenceUtils.getBoolean("is_loging", false)) {
                // Task details need a login, just as search does.
                startActivity<TaskDetailsActivity>("id" to adapter.data[i].id)
            } else {
                startActivity<LoginActivity>()
            }
        }
        adapterNav.setOnItemClickListener { _, view, i ->
            startActivity<AllTaskActivity>("category" to adapterNav.data[i].id, "name" to adapterNav.data[i].category_name)
        }
        // The three requests run independently, and each callback clears the refresh spinner, so
        // the spinner stops at the first answer.
        mPresenter.getTaskCategoryList()
        mPresenter.getBidRankTaskList()
        mPresenter.getTaskList()//调接口
    }

    /**
     * 获取悬赏大厅列表
     *
     * @param lists
     */
    override fun getTaskListSucceed(lists: List<TaskListBean>) {
        swipeRefreshLayout.isRefreshing = false
        // The list is refilled in place, so the reference the adapter got from setNewData stays
        // current; the adapter is told in case tab 1 shows it already.
        lists1.clear()
        lists1.addAll(lists)
        adapter.notifyDataSetChanged()
    }

    /**
     * 获取悬赏排行列表
     *
     * @param lists
     */
    override fun getBidRankTaskListSucceed(lists: List<TaskListBean>) {
        swipeRefreshLayout.isRefreshing = false
        lists2.clear()
        lists2.addAll(lists)
        // The ranking list is displayed straight away when tab 0 (the default, which refresh
        // resets to) is showing; tab 1 keeps the hall list.
        if (index == 1) return
        // Hands the received list to the adapter; for example, with index 0 and three ranking
        // tasks, those three rows replace the current ones.
        adapter.setNewData(lists)
        // Only an empty ranking result installs the empty view.
        if (lists.isEmpty()) {
            adapter.setEmptyView(emptyView2)
        }
    }

    /**
     * 获取任务分类列表
     *
     * @param lists
     */
    override fun getCategoryListSucceed(lists: List<HomeCategoryBean>) {
        swipeRefreshLayout.isRefreshing = false
        // Categories fill the header grid, whichever tab is selected.
        adapterNav.setNewData(lists)
    }

    private val adapter: HomeAdapter by lazy { HomeAdapter() }
    private val adapterNav: HomeNav2Adapter by lazy { HomeNav2Adapter() }
    private var headView: View? = null
    private var footView: View? = null
    var lists: List<HomeBean> = ArrayList()
    private var mDistance: Int = 0    // 滑动到顶部的距离
    private var maxDistance: Int = 0  // 滑动的最大距离


    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter stops calling back into this fragment.
        mPresenter.detachView()
    }

}
