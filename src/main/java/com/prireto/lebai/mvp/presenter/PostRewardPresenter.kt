/*
 * Sends the requests behind the task-posting screen and passes each parsed result to the attached
 * view. Every request is an OkGo POST that carries the stored login token and is tagged with the
 * context. The typed calls decode into BaseResponse and reach the view only when the response and
 * its data are both non-null. The submit call reads the raw JSON itself and uses its status code
 * to choose among completion, two payment hand-offs and failure.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.SelectBean
import com.prireto.lebai.bean.TaskBean2
import com.prireto.lebai.bean.WalletBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.PostRewardContract
import com.prireto.lebai.util.PreferenceUtils
import com.prireto.lebai.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import java.io.File

import org.json.JSONObject

/**
 * Each method builds its own HttpParams, so calls share no request state; results go back only
 * through mRootView.
 */
class PostRewardPresenter constructor(context: Context) : BasePresenter<PostRewardContract.View>(context), PostRewardContract.Presenter {
    override fun charge() {
        val params = HttpParams()
        // The token is read from PreferenceUtils on every call, so a token saved after this
        // presenter was built is still the one sent.
        params.put("token", PreferenceUtils.getString("token"))
        // The response data is a single Double, and the view receives it through charge().
        OkGo.post<BaseResponse<Double>>("https://task.app.example/index.php/Api/TaskApi/charge")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Double>>(mContext) {
                override fun onSuccess(t: BaseResponse<Double>?) {
                    // If mRootView, the response or its data is null, the result is dropped and
                    // the view is not called.
                    if (mRootView != null && t != null && t.data != null) {
                        mRootView?.charge(t.data!!.toDouble())
                    }
                }
            })
    }

    //获取余额
    override fun getMoney() {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<WalletBean>>("https://task.app.example/index.php/Api/UserCenterApi/myMoney ")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<WalletBean>>(mContext, true) {
                override fun onSuccess(t: BaseResponse<WalletBean>?) {
                    if (mRootView != null && t != null && t.data != null) {
                        mRootView?.getMoneySucceed(t.data!!)
                    }
                }
            })
    }

    //获取任务详情
    override fun getTaskData(task_id: String, url: String, type: String) {
        // The endpoint comes from the caller, so the same task_id and type fields can be posted to
        // different URLs.
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("task_id", task_id)
        params.put("type", type)
        OkGo.post<BaseResponse<TaskBean2>>(url)
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<TaskBean2>>(mContext, true) {
                override fun onSuccess(t: BaseResponse<TaskBean2>?) {
                    if (mRootView != null && t != null && t.data != null) {
                        mRootView?.getTaskData(t.data!!)
                    }
                }
            })
    }

    //上传图片
    override fun addPhoto(path: String, index: Int, code: Int, updateImg: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        // An empty path sends the request without a photo part, leaving only token, type and
        // updateImg.
        if (path.isNotEmpty())
            params.put("photo", File(path))
        // Every upload from this method sends type 2.
        params.put("type", 2)
        params.put("updateImg", updateImg)
        OkGo.post<BaseResponse<SelectBean>>("https://task.app.example/index.php/Api/UserCenterApi/updateImg")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<SelectBean>>(mContext, true) {
                override fun onSuccess(t: BaseResponse<SelectBean>?) {
                    if (mRootView != null && t != null && t.data != null) {
                        // index and code are never sent to the server; they stay in this closure
                        // and return to the view together with the result.
                        mRootView?.addPhoto(t.data!!, index, code)
                    }
                }
            })
    }

    //获取认证时间
    override fun getTaskAuthtime() {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<MutableList<String>>>("https://task.app.example/index.php/Api/TaskApi/getTaskAuthtime  ")
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MutableList<String>>>(mContext) {
                override fun onSuccess(t: BaseResponse<MutableList<String>>?) {
                    // The list of strings is passed on whole, and an empty list still reaches the
                    // view.
                    if (mRootView != null && t != null && t.data != null) {
                        mRootView?.getTaskAuthtime(t.data!!)
                    }
                }
            })

    }

    //提交数据
    override fun getData(
        task_type: String,
        category_id: String,
        title: String,
        keyword: String,
        mobile_type: String,
        end_time: String,
        auth_time: String,
        price: String,
        task_zong: String,
        tag_id: String,
        remark: String,
        requir: String,
        task_code: String,
        qrcode: String,
        link_url: String,
        desc: String,
        step: String,
        total_price: String,
        is_show: String,
        task_id: String,
        pay_type: String,
        tag_total_price: String,
        type: String
    ) {
        // Every argument except type is sent under its own name; type only picks the endpoint and
        // decides whether task_id is included.
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("task_type", task_type)
        params.put("category_id", category_id)
        params.put("title", title)
        params.put("keyword", keyword)
        params.put("mobile_type", mobile_type)
        params.put("end_time", end_time)
        params.put("auth_time", auth_time)
        params.put("price", price)
        params.put("task_zong", task_zong)
        params.put("tag_id", tag_id)
        params.put("remark", remark)
        params.put("requir", requir)
        params.put("task_code", task_code)
        params.put("qrcode", qrcode)
        params.put("link_url", link_url)
        params.put("desc", desc)
        params.put("step", step)
        params.put("is_show", is_show)
        params.put("total_price", total_price)
        params.put("pay_type", pay_type)
        params.put("tag_total_price", tag_total_price)
        // Worked cases: type "0" posts to addTask with task_id, "3" posts to addTask without
        // task_id, and any other value, such as "1", posts to updateTask3 with task_id.
        val url = if (type == "0" || type == "3") {
            if (type == "0")
                params.put("task_id", task_id)
            "https://task.app.example/index.php/Api/TaskApi/addTask"
        } else {
            params.put("task_id", task_id)
            "https://task.app.example/index.php/Api/TaskApi/updateTask3"
        }

        OkGo.post<String>(url)
            .tag(mContext)
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // The body must be a JSON object that carries an integer status and a string
                    // info, because org.json's getInt and getString throw when a key is missing.
                    var json = JSONObject(response.body())
                    val status = json.getInt("status")
                    val info = json.getString("info")
                    if (mRootView != null) {
                        // Status 1 ends with info passed to setData, 2 and 3 hand off to a payment
                        // flow, and every other value counts as failure.
                        when (status) {
                            1 -> {
                                mRootView?.setData(info)
                            }
                            2 -> {
                                // For status 2, data is read as a string for aliPay; for status 3,
                                // it must be a JSON object, which goes to WePay.
                                val data = json.getString("data")
                                mRootView?.aliPay(data)
                            }
                            3 -> {
                                val data = json.getJSONObject("data")
                                mRootView?.WePay(data)
                            }
                            else -> {
                                // For an unknown status, killPrs is called and the server's info
                                // text is shown as a short toast.
                                mRootView?.killPrs()
                                ToastUtils.showShort(info)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>) {
                    // Runs the base StringCallback error handling first, then calls killPrs on the
                    // view, the same call made for an unknown status.
                    super.onError(response)
                    if (mRootView != null) {
                        mRootView?.killPrs()
                    }
                }
            })
    }


}
