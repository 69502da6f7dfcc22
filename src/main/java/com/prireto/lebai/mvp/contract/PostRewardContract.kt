/*
 * Declares six presenter requests, each returning Unit, and nine View callbacks. The callbacks
 * take a WalletBean, a TaskBean2, a SelectBean with its index and code, a MutableList of Strings,
 * and a Double. Payment data arrives either as a String or as an org.json JSONObject.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.SelectBean
import com.prireto.lebai.bean.TaskBean2
import com.prireto.lebai.bean.WalletBean
import org.json.JSONObject

interface PostRewardContract {
    interface Presenter : IPresenter<View> {
        /**
         * Takes twenty-three String parameters in a fixed positional order, so a caller passing
         * values by position must keep exactly that order; named arguments avoid silently swapped
         * fields.
         */
        fun getData(task_type: String, category_id: String, title: String,
                    keyword: String, mobile_type: String, end_time: String,
                    auth_time: String, price: String, task_zong: String, tag_id: String,
                    remark: String, requir: String, task_code: String, qrcode: String,
                    link_url: String, desc: String, step: String, total_price: String,
                    is_show: String, task_id: String, pay_type: String,
                    tag_total_price: String, type: String)

        fun getMoney()
        fun getTaskData(task_id: String,url: String,type: String)
        fun addPhoto(path: String,index:Int,code:Int, updateImg: String)
        fun getTaskAuthtime()
        fun charge()
    }

    interface View : IBaseView {
        fun setData(lists: String)
        fun getMoneySucceed(beans: WalletBean)
        fun getTaskData(beans: TaskBean2)
        /**
         * Carries index and code alongside the SelectBean, so each result can be tied back to the
         * index and code given to the presenter's addPhoto.
         */
        fun addPhoto(lists: SelectBean,index:Int,code:Int)
        fun getTaskAuthtime(lists: MutableList<String>)
        fun aliPay(data: String)
        /**
         * Unlike aliPay, this callback receives an org.json JSONObject instead of a String.
         */
        fun WePay(data: JSONObject)
        fun killPrs()
        fun charge(data: Double)
    }
}
