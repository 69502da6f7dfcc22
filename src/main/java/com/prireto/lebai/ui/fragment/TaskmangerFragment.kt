/*
 * Shows one tab of a paged task list and dispatches its row buttons by each task's valid_status
 * string. The tab number comes from the "index" argument and is sent with every presenter request.
 * Refresh, load-more and the event-bus reload all reset or advance the page counter p and call the
 * presenter. The presenter's results come back through setData, which fills the adapter. After a
 * task action completes, handleTaskLog posts an event that makes this fragment reload from page 1.
 */
package com.prireto.lebai.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prireto.lebai.R
import com.prireto.lebai.adapter.TaskMangerAdapter
import com.prireto.lebai.base.BaseFragment
import com.prireto.lebai.bean.TaskMangerBean
import com.prireto.lebai.http.UriConstant
import com.prireto.lebai.mvp.contract.TaskmangerContract
import com.prireto.lebai.mvp.presenter.TaskmangerPresenter
import com.prireto.lebai.ui.activity.TaskDetails2Activity
import com.prireto.lebai.ui.activity.TaskDetailsActivity
import com.prireto.lebai.ui.activity.evaluateActivity
import com.prireto.lebai.util.MessageEvent
import kotlinx.android.synthetic.main.fragment_taskmanger.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 任务管理
 */
class TaskmangerFragment : BaseFragment(), TaskmangerContract.View {

    private val adapter: TaskMangerAdapter by lazy { TaskMangerAdapter() }
    /**
     * Created on first use from the host activity, so it must not be touched before the fragment
     * is attached.
     */
    private val mPresenter: TaskmangerPresenter by lazy { TaskmangerPresenter(activity!!) }
    var index = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_taskmanger
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        mPresenter.attachView(this)
        // If the fragment was given no arguments at all, the !! throws here.
        index = arguments?.getInt("index")!!
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        swipeRefreshLayout.isRefreshing = true
        // Rows on tab 0 only show a toast; on other tabs a tap opens details using the row's id.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, i ->
            if (index == 0) {
                Toast.makeText(activity, "该任务还未提交", Toast.LENGTH_SHORT).show()
            } else {
                activity!!.startActivity<TaskDetails2Activity>("task_id" to adapter.data[i].id)
            }
        }
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            val item: TaskMangerBean = adapter.data[position]
            val valid_status = item.valid_status
            when (view.id) {
                // Each button acts only for the valid_status values listed; any other status does
                // nothing.
                R.id.tv_btn_1 -> when (valid_status) {
                    "0" -> mPresenter.handleTaskLog(item.id,"1")
                    "2" -> mPresenter.handleTaskLog(item.id,"2")
                }
                R.id.tv_btn_2 -> when (valid_status) {
                    "0" -> activity!!.startActivity<TaskDetailsActivity>("id" to item.task_id)
                    "7" -> mPresenter.handleTaskLog(item.id,"2")
                    "2" -> mPresenter.handleTaskLog(item.id,"3")
                    "3" -> activity!!.startActivity<evaluateActivity>("img" to item.category_img, "title" to item.task_name, "time" to item.finish_time, "price" to item.task_price, "id" to item.id)
                }
            }
        }
        swipeRefreshLayout.setOnRefreshListener{
            p = 1
            mPresenter.getData(p, index)
        }
        adapter.setOnLoadMoreListener({
            // A short last page means no more data. For example, with a page size of 10, being on
            // page 2 with 17 rows gives 17 < 20, so loading ends.
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter.loadMoreEnd()
            } else {
                p++
                mPresenter.getData(p, index)
            }
        }, rv)
        mPresenter.getData(p, index)
    }

    override fun setData(lists: List<TaskMangerBean>) {
        swipeRefreshLayout.isRefreshing = false
        adapter.loadMoreComplete()
        // Page 1 replaces the list and shows the empty view if nothing came back; later pages
        // append.
        if (p == 1) {
            adapter.setNewData(lists)
            if (lists.isEmpty()) {
                adapter.emptyView = getEmptyView()
            }
        } else {
            adapter.addData(lists)
        }
        // Feeds the load-more check with the total number of rows now shown.
        mCurrentCounter = adapter.data.size
    }


    override fun lazyLoad() {
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Only this message triggers a reload, and it always restarts from page 1.
        if (messageEvent.mesage == "任务管理") {
            p = 1
            mPresenter.getData(p, index)
        }
    }

    override fun handleTaskLog(info: String) {
        Toast.makeText(activity,info,Toast.LENGTH_SHORT).show()
        // Posted to every registered subscriber, this fragment included, so the list refreshes
        // after the action.
        val event = MessageEvent()
        event.mesage = "任务管理"
        EventBus.getDefault().post(event)
    }


}
