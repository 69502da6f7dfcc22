/*
 * Drives a recharge screen. The user enters an amount and picks Alipay or WeChat with two
 * checkboxes that are kept mutually exclusive, and the button sends the amount and the chosen type
 * to the presenter. The presenter answers through setData with an order payload, which is routed
 * by type either to the Alipay SDK on a background thread or to the WeChat open SDK. Alipay
 * results come back through mHandler as messages tagged with a flag, and the status code there
 * picks a toast; on success it also posts an EventBus event and finishes. The progress dialog
 * shown on click is dismissed once the request has been handed to an SDK, or when the WeChat JSON
 * fails to parse.
 */
package com.prireto.lebai.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.mvp.contract.RechargeContract
import com.prireto.lebai.mvp.presenter.RechargePresenter
import com.prireto.lebai.util.MessageEvent
import com.prireto.lebai.util.payali.AuthResult
import com.prireto.lebai.util.payali.PayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.json.JSONException
import org.json.JSONObject

class RechargeActivity : BaseActivity() , RechargeContract.View{

    /**
     * The presenter is created lazily on first access, and the init block touches it, so it is
     * built during construction with this activity as its view.
     */
    private  val mPresenter by lazy {
        RechargePresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun initData() {
        
    }

    //支付宝参数
    private val SDK_PAY_FLAG = 1
    /**
     * These are the msg.what values that mHandler switches on; alipaySucreed sends only
     * SDK_PAY_FLAG.
     */
    private val SDK_AUTH_FLAG = 2

    override fun initView() {

        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText("充值")

        findViewById<Button>(R.id.btn).onClick {

            progressDialog?.show()

            // Sends the trimmed amount text and the current type ("1" or "2") to the presenter,
            // whose reply arrives in setData.
            mPresenter.getData(findViewById<EditText>(R.id.et_mony).text.toString().trim(),type)
        }

        // Each checkbox click sets type and forces both boxes' checked states, so exactly one
        // stays checked even when an already checked box is tapped.
        findViewById<CheckBox>(R.id.cb_alpay).onClick {
            type="1"
            findViewById<CheckBox>(R.id.cb_alpay).setChecked(true)
            findViewById<CheckBox>(R.id.cb_weChat).setChecked(false)
        }
        findViewById<CheckBox>(R.id.cb_weChat).onClick {
            type="2"
            findViewById<CheckBox>(R.id.cb_alpay).setChecked(false)
            findViewById<CheckBox>(R.id.cb_weChat).setChecked(true)
        }
    }

    override fun killProgreesDialog() {
        progressDialog?.dismiss()
    }

    /**
     * "1" selects Alipay and any other value selects WeChat. It is read when the presenter
     * replies, so switching the checkbox between the click and the reply changes which SDK
     * receives the order.
     */
    var  type="1"
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                this@RechargeActivity.SDK_PAY_FLAG -> {
                    val payResult = PayResult(msg.obj as String)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    when {
                        TextUtils.equals(resultStatus, "9000") -> run {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            Toast.makeText(this@RechargeActivity, "充值成功", Toast.LENGTH_SHORT).show()
                            // Other EventBus subscribers receive this event carrying the success
                            // text before the screen closes.
                            var event= MessageEvent()
                            event.setMesage("充值成功") ;
                            EventBus.getDefault().post(event)
                            finish()
                        }
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        TextUtils.equals(resultStatus, "8000") -> run { Toast.makeText(this@RechargeActivity, "支付结果确认中", Toast.LENGTH_SHORT).show() }
                        TextUtils.equals(resultStatus, "4000") -> run { Toast.makeText(this@RechargeActivity, "支付失败：请安装支付宝", Toast.LENGTH_SHORT).show() }
                        else -> {
                            // "6001"代表用户取消支付
                            if (TextUtils.equals(resultStatus, "6001")) {
                         Toast.makeText(this@RechargeActivity, "支付取消", Toast.LENGTH_SHORT).show()
                            } else {
                        Toast.makeText(this@RechargeActivity, "支付失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                }
                this@RechargeActivity.SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    // Success needs both resultStatus "9000" and resultCode "200"; if either
                    // differs the failure toast is shown, and both branches include the authCode.
                    val resultStatus = authResult.resultStatus
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        val message = String.format("authCode:%s", authResult.authCode)

                        Toast.makeText(this@RechargeActivity, "授权成功\n" + message, Toast.LENGTH_SHORT).show()
                    } else {
                        // 其他状态值则为授权失败
                        val message = String.format("authCode:%s", authResult.authCode)

                        Toast.makeText(this@RechargeActivity, "授权失败" + message, Toast.LENGTH_SHORT).show()
                    }
                }
                else ->{}
            }
        }
    }

    /**
     * lists is the raw order payload from the presenter, passed unchanged to the selected SDK.
     */
    override fun setData(lists: String) {
        if (type=="1"){
            alipaySucreed(lists)  //aLipay
        }else{
            WXPay(lists)  //weChat
        }
    }

    fun WXPay(data:String) {
        try {
            // Expects the keys appid, noncestr, package, partnerid, prepayid and sign as strings,
            // plus timestamp as a number. A missing key or a non-numeric timestamp throws
            // JSONException, which the catch below handles.
            val obj = JSONObject(data)
             val appId = obj.getString("appid")
             val nonceStr = obj.getString("noncestr") // 随机字符串
             val packageValue = obj.getString("package")
             val partnerId = obj.getString("partnerid") // 商户号
             val prepayId = obj.getString("prepayid") // 预支付交易会话ID
             val sign = obj.getString("sign") // 签名
             val timeStamp = obj.getLong("timestamp").toString() //时间戳

            //封装请求参数
            val req = PayReq()
            // The API object is created and checked for an installed WeChat before registerApp, so
            // when WeChat is absent the method returns with only a toast.
            val msgApi = WXAPIFactory.createWXAPI(this, appId)
            //如果没有安装微信，则直接提示
            if (!msgApi.isWXAppInstalled) {
                Toast.makeText(this, "支付失败：请安装微信", Toast.LENGTH_SHORT).show()
                return
            }
            msgApi.registerApp(appId)
            req.appId = appId
            req.partnerId = partnerId
            req.prepayId = prepayId
            req.packageValue = packageValue
            req.nonceStr = nonceStr
            req.timeStamp = timeStamp
            req.sign = sign
            //发送请求
            msgApi.sendReq(req)
            progressDialog?.dismiss()

        } catch (e: JSONException) {
            progressDialog?.dismiss()
            Toast.makeText(this, "支付失败：请安装微信", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    fun alipaySucreed(data:String) {
        try {
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its
            // result string is wrapped in a Message tagged SDK_PAY_FLAG and handed to mHandler.
            val payRunnable = Runnable {
                val alipay = PayTask(this@RechargeActivity)
                val result = alipay.pay(data, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }

            val payThread = Thread(payRunnable)
            payThread.start()
            // This runs right after the thread starts, not after the payment completes.
            progressDialog?.dismiss()

        } catch (e: Exception) {
        }
    }

    override fun layoutId(): Int = R.layout.activity_recharge

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in the init block.
        mPresenter.detachView()
    }

    override fun start() {

    }

}
