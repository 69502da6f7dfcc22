/*
 * Builds and submits a reward-task form in one RecyclerView. The list header holds the task
 * fields, each row is a step, and the footer button adds steps; all rows live in the shared
 * `lists`. initView binds the widgets and asks PostRewardPresenter for review times, the wallet
 * balance, a charge value and, when a task_id is given, an existing task; the presenter answers
 * through the PostRewardContract.View overrides below. Picked images are previewed from the local
 * file and then replaced by the uploaded path in addPhoto. poastTeak turns the rows into JSON and
 * sends everything with a save or pay mode, after which setData, aliPay or WePay finishes the
 * flow, the last two through the Alipay or WeChat SDK.
 */
package com.prireto.lebai.ui.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.zhouwei.library.CustomPopWindow
import com.prireto.lebai.R
import com.prireto.lebai.adapter.PostRweardAdapter
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.bean.MultiplePostItem
import com.prireto.lebai.bean.PoastBean
import com.prireto.lebai.bean.ProvinceBean
import com.prireto.lebai.bean.SelectBean
import com.prireto.lebai.bean.TaskBean2
import com.prireto.lebai.bean.WalletBean
import com.prireto.lebai.mvp.contract.PostRewardContract
import com.prireto.lebai.mvp.presenter.PostRewardPresenter
import com.prireto.lebai.util.XImage
import com.prireto.lebai.util.payali.AuthResult
import com.prireto.lebai.util.payali.PayResult
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor
import org.json.JSONException
import org.json.JSONObject

/**
 * Every override below is a reply from mPresenter, and fields such as path_code, tag, tag_price
 * and total_price are the state those replies share with poastTeak.
 */
class PostRewardActivity : BaseActivity(), PostRewardContract.View {

    /**
     * Starts a WeChat payment from the order fields returned by the server. Each key is read as a
     * string except timestamp, which is read as a long and turned back into a string for PayReq.
     * The request is sent only when WeChat is installed, and the screen closes only when sendReq
     * reports that the request was handed over.
     */
    override fun WePay(result: JSONObject) {
        try {
            val appid = result.getString("appid")
            val noncestr = result.getString("noncestr")
            val package2 = result.getString("package")
            val partnerid = result.getString("partnerid")
            val prepayid = result.getString("prepayid")
            val sign = result.getString("sign")
            val timestamp = result.getLong("timestamp").toString()
            val req = PayReq()
            // The API object is created with the appid from the response, and that same id is
            // registered and put on the request.
            val msgApi = WXAPIFactory.createWXAPI(this, appid)
            if (!msgApi.isWXAppInstalled()) {
                Toast.makeText(this, "支付失败：请安装微信", Toast.LENGTH_SHORT).show()
                return
            }
            msgApi.registerApp(appid)
            req.appId = appid
            req.partnerId = partnerid
            req.prepayId = prepayid
            req.packageValue = package2
            req.nonceStr = noncestr
            req.timeStamp = timestamp
            req.sign = sign
            // sendReq returning true means WeChat accepted the request, not that payment finished;
            // the screen closes right away in that case.
            val b = msgApi.sendReq(req)
            progressDialog?.dismiss()
            if (b) {
                finish()
            }
        } catch (e: JSONException) {
            progressDialog?.dismiss()
            Toast.makeText(this, "支付失败：请安装微信", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }
    /**
     * Closes the progress dialog that poastTeak opens, leaving the screen open.
     */
    override fun killPrs() {
        progressDialog?.dismiss()
    }


    /**
     * Runs an Alipay payment for the signed order string data. PayTask.pay blocks until the Alipay
     * flow ends, so it runs on a new thread and posts the raw result to mHandler as an
     * SDK_PAY_FLAG message. The progress dialog is dismissed as soon as the thread starts, not
     * when payment ends.
     */
    override fun aliPay(data: String) {
        try {

            val payRunnable = Runnable {
                val alipay = PayTask(this@PostRewardActivity)
                // The second argument asks the SDK to show its own loading indicator while it
                // works.
                val result = alipay.pay(data, true);

                val msg = Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Passing the result through mHandler moves the toast and finish() back onto the
                // main thread.
                mHandler.sendMessage(msg);
            };

            // 必须异步调用
            val payThread = Thread(payRunnable);
            payThread.start();
            progressDialog?.dismiss()


        }catch (e: Exception){

        }


    }

    /**
     * What-values that tell mHandler how to read msg.obj: a result string for pay, a map for auth.
     */
    private  val SDK_PAY_FLAG = 1
    private  val SDK_AUTH_FLAG = 2

    /**
     * Created while the activity is constructed on the main thread, so it handles messages on the
     * main looper. As an anonymous inner object it holds a reference to the activity, which is
     * what the suppressed lint check is about.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the raw result string from PayTask.pay; PayResult pulls the
                    // status and result text out of it.
                    val payResult = PayResult(msg.obj as String)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultInfo = payResult.getResult()// 同步返回需要验证的信息
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success and the still-confirming status both close the screen. The other
                        // statuses only toast and leave the screen open, so the payment chooser
                        // can be used again.
                        Toast.makeText(this@PostRewardActivity, "发布成功", Toast.LENGTH_SHORT).show()

                        finish()
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(this@PostRewardActivity, "支付结果确认中", Toast.LENGTH_SHORT).show()
                        finish()

                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(this@PostRewardActivity, "支付失败：请安装支付宝", Toast.LENGTH_SHORT).show()



                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(this@PostRewardActivity, "支付取消", Toast.LENGTH_SHORT).show()

                    } else {
                        // 其它支付错误

                        Toast.makeText(this@PostRewardActivity, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
                SDK_AUTH_FLAG -> {
                    // Here msg.obj is read as a string map. Success needs both the status and the
                    // result code to match; either way the auth code is shown in the toast.
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.getResultStatus()
                    val resultCode = authResult.getResultCode()


                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        val authCode = String.format("authCode:%s",authResult.getAuthCode())

                        Toast.makeText(this@PostRewardActivity, "授权成功\n" + authCode,Toast.LENGTH_SHORT).show()
                    } else {
                        // 其他状态值则为授权失败
                        val authCode = String.format("authCode:%s", authResult.getAuthCode())

                        Toast.makeText(this@PostRewardActivity, "授权失败" +  authCode,Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                }
            }
        }
    }



    /**
     * Position of the row last clicked in the step list. Image results and uploads are written to
     * this row, so it has to stay the same between opening the picker and the result arriving.
     */
    var adapter_check: Int = 0
    /**
     * mListPopPost holds the payment popup and mListPopWindow the step-type popup; they are kept
     * so the popups' own buttons can dismiss them.
     */
    internal var mListPopPost: CustomPopWindow? = null
    internal var mListPopWindow: CustomPopWindow? = null
    /**
     * Header and footer views of the list. The *Field widgets below are found on them in initView
     * and stay null until then.
     */
    private var headViewField: View? = null
    private var footViewField:View? =null
    /**
     * Built by initTimePicker; while it is null, tapping the end-time field does nothing.
     */
    private var pvTime: TimePickerView? = null
    private var btnAddField: Button? = null
    private var rgCodeField: RadioGroup? = null
    private var rgAllField: RadioGroup? = null
    private var rbAllField: RadioButton? = null
    private var rbAndroidField: RadioButton? = null
    private var rbisoField: RadioButton? = null
    private var rbCodeField: RadioButton? = null
    private var rbHttpField: RadioButton? = null
    private var llCodeField: LinearLayout? = null
    private var fblField: FlexboxLayout? = null
    private var etHttpField: EditText? = null
    private var etDescField: EditText? = null
    private var tvEndTimeField: TextView? = null
    private var tvHejField: TextView? = null
    private var tvTimeField: TextView? = null
    private var ivCodeField: ImageView? = null
    private var etTitleField: EditText? = null
    private var etKeywordField: EditText? = null
    private var etPriceField: EditText? = null
    private var etCountField: EditText? = null
    private var etRemarkField: EditText? = null
    private var etRequirField: EditText? = null
    /**
     * Step rows shown by the adapter. The adapter is built on this list, and the code adds rows
     * here and then hands the list back with setNewData.
     */
    var lists: MutableList<MultiplePostItem> = ArrayList()
    /**
     * Lazy, but the init block below forces it during construction.
     */
    private val  mPresenter: PostRewardPresenter by lazy {
        PostRewardPresenter(this@PostRewardActivity)
    }

    private val  adapter: PostRweardAdapter by lazy {
        PostRweardAdapter(lists)
    }

    /**
     * Runs in the constructor, before onCreate, so the presenter exists and is attached before
     * initView uses it; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Request codes for the label activity and the picture picker. onActivityResult and addPhoto
     * branch on them, so they must stay distinct.
     */
    var IMGREQUEST = 0x222
    val CODEREQUEST = 0x111
    val HEADCODEREQUEST = 0x333
    val LABELEQUEST = 0x444
    var path_code:String = ""//二维码图片链接
    var label:String = ""//已选标签
    var category_id:String = ""//类型
    var tag:String = ""//需求标签ID
    /**
     * Taken from the launching intent and passed unchanged to getData.
     */
    var task_type: String = ""
    var task_code: String = "1"//选中任务形式，1=二维码，2=网址
    /**
     * Empty until a button in rgAll is checked, and then sent as that label text.
     */
    var mobile_type: String = ""//全部、安卓、苹果
    /**
     * Non-empty only when editing an existing task. It makes initView load that task and is sent
     * back with each submit.
     */
    var task_id: String = ""
    /**
     * Grand total as a two-decimal string, set by getTotalPrice and sent on submit; it stays "0"
     * until count and price both parse.
     */
    var total_price: String = "0"
    /**
     * Sum of the chosen tag prices as last computed by getTotalPrice; it is sent alongside
     * total_price.
     */
    var tag_total_price: String = "0"
    /**
     * Comma-separated tag prices from the label picker, for example "0.5,0.3". Every piece must
     * parse as a decimal for getTotalPrice.
     */
    var tag_price: String = "0"
    /**
     * Step limit as a string. btnAdd refuses to add rows while it is empty and parses it with
     * toInt, so it must hold an integer once set.
     */
    var max_step_num:String=""
    /**
     * From the launch bundle. Only "0" and "3" leave price, count and labels editable and keep the
     * post button; it is also sent on submit and used when loading a task.
     */
    var type:String=""
    /**
     * Set by the charge callback.
     */
    var data: Double = 1.0
    /**
     * 审核时间
     */
    private var pvOptions: OptionsPickerView<ProvinceBean>? = null
    /**
     * Review-time choices, with each list index used as the option id; filled by getTaskAuthtime.
     */
    val options1Items = ArrayList<ProvinceBean>()
    /**
     * Label of the row whose type popup is open, used to highlight the matching option.
     */
    var text:String = ""
    /**
     * Wallet balance from getMoneySucceed, shown on the balance entry of the payment popup.
     */
    var wallet:String =""

    /**
     * Shared by the price and count fields, so a change in either one recomputes both totals.
     */
    var textWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {//s代表输入后得到的字符串
            getTotalPrice()
        }
    }

    /**
     * Each property below only reads and writes its *Field counterpart. The code assigns through
     * the property and sometimes reads the field directly, and both give the same value.
     */
    var btnAdd: Button?
        get() = btnAddField
        set(v) {
            btnAddField = v
        }
    var rgCode: RadioGroup?
        get() = rgCodeField
        set(v) {
            rgCodeField = v
        }
    var rgAll: RadioGroup?
        get() = rgAllField
        set(v) {
            rgAllField = v
        }
    var rbAll: RadioButton?
        get() = rbAllField
        set(v) {
            rbAllField = v
        }
    var rbAndroid: RadioButton?
        get() = rbAndroidField
        set(v) {
            rbAndroidField = v
        }
    var rbiso: RadioButton?
        get() = rbisoField
        set(v) {
            rbisoField = v
        }
    var rbCode: RadioButton?
        get() = rbCodeField
        set(v) {
            rbCodeField = v
        }
    var rbHttp: RadioButton?
        get() = rbHttpField
        set(v) {
            rbHttpField = v
        }
    var llCode: LinearLayout?
        get() = llCodeField
        set(v) {
            llCodeField = v
        }
    var fbl: FlexboxLayout?
        get() = fblField
        set(v) {
            fblField = v
        }
    var etHttp: EditText?
        get() = etHttpField
        set(v) {
            etHttpField = v
        }
    var etDesc: EditText?
        get() = etDescField
        set(v) {
            etDescField = v
        }
    var tvEndTime: TextView?
        get() = tvEndTimeField
        set(v) {
            tvEndTimeField = v
        }
    var tvTime: TextView?
        get() = tvTimeField
        set(v) {
            tvTimeField = v
        }
    var tvHej: TextView?
        get() = tvHejField
        set(v) {
            tvHejField = v
        }
    var ivCode: ImageView?
        get() = ivCodeField
        set(v) {
            ivCodeField = v
        }
    var etTitle: EditText?
        get() = etTitleField
        set(v) {
            etTitleField = v
        }
    var etKeyword: EditText?
        get() = etKeywordField
        set(v) {
            etKeywordField = v
        }
    var etPrice: EditText?
        get() = etPriceField
        set(v) {
            etPriceField = v
        }
    var etCount: EditText?
        get() = etCountField
        set(v) {
            etCountField = v
        }
    var etRemark: EditText?
        get() = etRemarkField
        set(v) {
            etRemarkField = v
        }
    var etRequir: EditText?
        get() = etRequirField
        set(v) {
            etRequirField = v
        }
    var headView: View?
        get() = headViewField
        set(v) {
            headViewField = v
        }
    var footView: View?
        get() = footViewField
        set(v) {
            footViewField = v
        }

    override fun layoutId(): Int {
        return R.layout.activity_post_reward
    }

    override fun start() {

    }




    /**
     * Reads the launch extras, binds the header and footer widgets, wires the clicks and asks the
     * presenter for its data. id, task_type, task_id, the bundle, and its max_step_num and type
     * must be present, because they are stored in non-null String properties; limit_money and
     * limit_num are only used in hints.
     */
    @TargetApi(26)
    @RequiresApi(26)
    override fun initView() {
        category_id = intent.getStringExtra("id")
        task_type = intent.getStringExtra("task_type")
        task_id = intent.getStringExtra("task_id")
        val bundle = intent.getBundleExtra("bundle")
        val limit_money = bundle.getString("limit_money")
        val limit_num = bundle.getString("limit_num")
        max_step_num = bundle.getString("max_step_num")
        type = bundle.getString("type")

        find<TextView>(R.id.tv_title).text = "发布悬赏"
        find<ImageView>(R.id.iv_left).onClick {
            finish()
        }

        // Header and footer are inflated without a parent and added to the adapter later, so their
        // widgets are found on these views rather than with find.
        headView = View.inflate(this@PostRewardActivity,R.layout.list_head_postreward,null)

        footView = View.inflate(this@PostRewardActivity,R.layout.list_foot_postreward,null)
        btnAdd = footViewField?.findViewById<Button>(R.id.btn_add)
        rbAll = headViewField?.findViewById<RadioButton>(R.id.rb_all)
        rbCode = headViewField?.findViewById<RadioButton>(R.id.rb_code)
        rbHttp = headViewField?.findViewById<RadioButton>(com.lnkj.helpready.R.id.rb_http)
        rbAndroid = headViewField?.findViewById<RadioButton>(R.id.rb_android)
        rbiso = headViewField?.findViewById<RadioButton>(R.id.rb_ios)
        rgCode = headViewField?.findViewById<RadioGroup>(R.id.rg_code)
        fbl = headView?.findViewById<FlexboxLayout>(com.lnkj.helpready.R.id.fbl)
        llCode = headView?.findViewById<LinearLayout>(R.id.ll_code)
        etHttp = headView?.findViewById<EditText>(R.id.et_http)
        rgAll = headView?.findViewById<RadioGroup>(R.id.rg_all)
        tvEndTime = headView?.findViewById<TextView>(R.id.tv_end_time)
        tvTime = headView?.findViewById<TextView>(R.id.tv_time)
        tvHej = headView?.findViewById<TextView>(R.id.tv_hej)
        ivCode = headView?.findViewById<ImageView>(R.id.iv_code)
        etTitle = headView?.findViewById<EditText>(R.id.et_title)
        etKeyword = headView?.findViewById<EditText>(R.id.et_keyword)
        etPrice = headView?.findViewById<EditText>(R.id.et_price)
        etCount = headView?.findViewById<EditText>(R.id.et_count)
        etRemark = headView?.findViewById<EditText>(R.id.et_remark)
        etRequir = headView?.findViewById<EditText>(R.id.et_requir)
        etDesc = headView?.findViewById<EditText>(R.id.et_desc)
        // Only these types can open the label picker, whose result comes back as LABELEQUEST.
        if(type=="0"||type=="3") {
            fbl?.onClick {
                startActivityForResult<SelectlabelActivity>(LABELEQUEST)
            }
        }else{
            // 其他类型下价格、份数与标签只读，且不能发布
            etCount?.setFocusable(false)

            etPrice?.setFocusable(false)

            fbl?.setClickable(false)

            find<Button>(R.id.btn_post).setVisibility(View.GONE)
        }
        // Html.fromHtml colours the minimum price inside the hint text.
        val priceHint = "最低出价"+"<font color=\"#4b75ff\">"+limit_money+"</font>元"
        etPrice?.setHint(Html.fromHtml(priceHint))
        etCount?.setHint("最少"+limit_num+"个")
        // Posting first opens the payment chooser; saving submits at once with mode "1" and pay
        // type "0".
        find<Button>(R.id.btn_post).onClick {
            showPopPostView()
        }
        find<Button>(R.id.btn_save).onClick {
            poastTeak("1","0")

        }
        tvEndTime?.onClick {

            hideKeyboard(this@PostRewardActivity)
            pvTime?.show()
        }
        // pvOptions is built only after getTaskAuthtime delivers the choices, so a tap before that
        // only hides the keyboard.
        tvTime?.onClick {


            hideKeyboard(this@PostRewardActivity)
            pvOptions?.show()
        }
        // Header QR image. Its result comes back as HEADCODEREQUEST and is shown only after the
        // upload returns.
        ivCode?.onClick {
            showImgPicker(HEADCODEREQUEST)

        }
        // Adds an untyped step row while fewer than max_step_num rows exist. For example, with
        // max_step_num "3" and three rows already present, the next tap only shows the toast.
        btnAdd?.onClick {


            if (max_step_num.isEmpty()){
                Toast.makeText(this@PostRewardActivity,"请选择标签",Toast.LENGTH_SHORT).show()
            }else{
                if(lists.size<max_step_num.toInt()){
                    // New rows start as DEFAUL with every text and image empty, and poastTeak
                    // leaves out rows still of that type.
                    val item = MultiplePostItem(MultiplePostItem.DEFAUL)
                    item.setText("选择类型")
                    item.setElse_text("")
                    item.setCode_text("")
                    item.setCode_img("")
                    item.setHttp_text1("")
                    item.setHttp_text2("")
                    item.setImg_text_text("")
                    item.setImg_text_img("")
                    lists.add(item)
                    adapter.setNewData(lists)
                    // getItemCount counts the header and footer too, so this scrolls to the last
                    // adapter position, bringing the new row and the footer into view.
                    find<RecyclerView>(R.id.rv).scrollToPosition(adapter.getItemCount()-1)

                }else{
                    Toast.makeText(this@PostRewardActivity,"不能添加更多",Toast.LENGTH_SHORT).show()

                }
            }



        }

        /**
         * 需求结束时间
         */
        initTimePicker()


        // Header and footer are added before the adapter is attached to the RecyclerView.
        adapter.addHeaderView(headView)
        adapter.addFooterView(footView)
        find<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this@PostRewardActivity)
        find<RecyclerView>(R.id.rv).adapter = adapter
        // These watchers also fire on programmatic setText, as in getTaskData.
        etPrice?.addTextChangedListener(textWatcher)
        etCount?.addTextChangedListener(textWatcher)
        // A non-empty task_id means edit mode: the task is fetched and getTaskData fills the form.
        if(task_id.length>0) {
            mPresenter.getTaskData(task_id, "https://api.example/index.php/Api/TaskApi/updateTaskDetail",type)

        }

        // Requests the review-time choices, the wallet balance and the charge value used by the
        // pickers and the payment popup.
        mPresenter.getTaskAuthtime()
        mPresenter.getMoney()
        mPresenter.charge()


    }

    /**
     * Submits the form. mType is "1" for save and "2" for post; paytype is "0" with save, "1" for
     * Alipay and "2" for WeChat, as the callers pass them. Each typed step row becomes a PoastBean
     * whose step_category encodes its type (1 text-and-image, 2 QR code, 3 other info, 4 link),
     * the same codes getTaskData maps back. Fields that don't apply to a type are sent as empty
     * strings.
     */
    fun poastTeak(mType:String,paytype:String){
        val lists2 = java.util.ArrayList<PoastBean>()
        for (item: MultiplePostItem in lists){
            val poastBean = PoastBean()
            // Rows still of the default type match no branch and are left out, so the sent step
            // list can be shorter than lists.
            if(item.getItemType()==MultiplePostItem.HTTP){
                //输入网址
                poastBean.setStep_category("4")

                poastBean.setStep_src(item.getHttp_text2())

                poastBean.setStep_text(item.getHttp_text1())

                poastBean.setStep_img("")
                poastBean.setStep_check("")


                lists2.add(poastBean)
            }else if(item.getItemType()==MultiplePostItem.CODE){
                //二维码
                val poastBean2 = PoastBean()
                poastBean2.setStep_category("2")

                poastBean2.setStep_img(item.getCode_img())

                poastBean2.setStep_text(item.getCode_text())

                poastBean2.setStep_src("")
                poastBean2.setStep_check("")


                lists2.add(poastBean2)
            }else if(item.getItemType()==MultiplePostItem.TEXT_IMG){
                //图文说明
                val poastBean3 = PoastBean()
                poastBean3.setStep_category("1")

                poastBean3.setStep_img(item.getImg_text_img())

                poastBean3.setStep_text(item.getImg_text_text())

                poastBean3.setStep_src("")
                // Only text-and-image steps carry the user's choice for step_check. Other-info
                // steps always send "1", and the others send an empty value.
                if(item.isImg_text_ischeck()){
                    poastBean3.setStep_check("1")
                }else{
                    poastBean3.setStep_check("0")

                }




                lists2.add(poastBean3)
            }else if(item.getItemType()==MultiplePostItem.ELSE){
                //收集其他信息
                val poastBean4 = PoastBean()
                poastBean4.setStep_category("3")

                poastBean4.setStep_text(item.getElse_text())

                poastBean4.setStep_src("")
                poastBean4.setStep_check("1")
                poastBean4.setStep_img("")



                lists2.add(poastBean4)
            }


        }

        // The steps go to the server as one JSON array string, in list order.
        val   sept = JSON.toJSONString(lists2)

        // The dialog stays up until setData, aliPay, WePay or killPrs dismisses it.
        progressDialog?.show()
        // total_price and tag_total_price are sent as getTotalPrice last left them, so they stay
        // "0" if count or price never parsed.
        mPresenter.getData(task_type,category_id,etTitle?.text.toString(),etKeyword?.text.toString(),
                mobile_type,tvEndTime?.text.toString(),tvTime?.text.toString(),etPrice?.text.toString(),
                etCount?.text.toString(),tag,etRemark?.text.toString(),etRequir?.text.toString(),task_code,
        path_code,etHttp?.text.toString(),etDesc?.text.toString(),sept, total_price,mType,task_id,paytype, tag_total_price,type)
    }

    /**
     * Wires the two radio groups and the child clicks on step rows. If rgCode or rgAll is still
     * null when this runs, the safe calls skip their listeners.
     */
    override fun initData() {
        // Switches the form between QR upload and link entry, and records the choice in task_code
        // for submit.
        rgCode?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                when (i) {
                    R.id.rb_code -> {
                        task_code = "1"
                        llCode?.setVisibility(View.VISIBLE)
                        etHttp?.setVisibility(View.GONE)
                    }
                    com.lnkj.helpready.R.id.rb_http -> {
                        task_code = "2"
                        llCode?.setVisibility(View.GONE)
                        etHttp?.setVisibility(View.VISIBLE)
                    }
                }
            }
        })


        // Stores the label text itself, the same strings getTaskData matches when it restores a
        // task.
        rgAll?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                when (i) {
                    R.id.rb_all -> mobile_type = "全部"
                    R.id.rb_android -> mobile_type = "安卓"
                    R.id.rb_ios -> mobile_type = "苹果"
                }
            }
        })
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Recorded before the switch, so a picker opened from this row writes its result
                // back to the same row.
                adapter_check = i
                when (view.getId()) {
                    R.id.btn_del -> {
                        // Removes the row by position; adapter_check still holds the removed index
                        // afterwards.
                        adapter.getData().removeAt(i)
                        adapter.notifyDataSetChanged()


                    }
                    R.id.iv_code -> {

                        showImgPicker(CODEREQUEST)


                    }
                    R.id.iv_text_img -> {
                        showImgPicker(IMGREQUEST)

                    }
                    // text keeps the row's current label so the popup can highlight the matching
                    // type.
                    R.id.tv_type -> {
                        val item = adapter.getData().get(i)
                        text = item.getText()
                        hideKeyboard(this@PostRewardActivity)
                        showPopListView(i)


                    }
                    // Toggles the row's check flag, which poastTeak sends as step_check.
                    R.id.cb_img -> {
                        val item = adapter.getData().get(i)
                        if(item.isImg_text_ischeck()==true){
                            item.setImg_text_ischeck(false)
                        }else{
                            item.setImg_text_ischeck(true)
                        }
                        adapter.notifyDataSetChanged()


                    }

                }
            }
        })

    }




    /**
     * Shows the message string passed by the presenter, closes the dialog and leaves the screen.
     */
    override fun setData(lists:String) {
        Toast.makeText(this@PostRewardActivity,lists,Toast.LENGTH_SHORT).show()
        progressDialog?.dismiss()
        finish()
    }

    /**
     * Opens the gallery for one image, with no cropping and with compression on, which is why
     * onActivityResult reads the compressed path. index is used as the request code.
     */
    private fun showImgPicker(index:Int) {
        PictureSelector.create(this@PostRewardActivity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(
                        PictureConfig.SINGLE
                )
                .enableCrop(
                        false
                )
                .freeStyleCropEnabled(
                        false
                )
                .circleDimmedLayer(
                        false
                )
                .compress(
                        true
                ).forResult(index)
    }

    /**
     * Routes picker and label results by request code and ignores results that are not RESULT_OK.
     * For row images the local path is shown at once, and addPhoto later replaces it with the
     * uploaded path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == RESULT_OK){

            // Parsed for every OK result, including the label picker's, although that branch only
            // uses the intent extras.
            val list = PictureSelector.obtainMultipleResult(data);
            if(requestCode==IMGREQUEST){

                val iamge_path = list.get(0).getCompressPath()
                // The last argument is "2" for row images and "1" for the header QR.
                mPresenter.addPhoto(iamge_path,adapter_check,IMGREQUEST,"2")
                val item = adapter.getData().get(adapter_check)
                item.setImg_text_img(iamge_path)
                adapter.notifyDataSetChanged()
            }else if(requestCode==CODEREQUEST){
                val iamge_path = list.get(0).getCompressPath()
                mPresenter.addPhoto(iamge_path,adapter_check,CODEREQUEST,"2")
                val item = adapter.getData().get(adapter_check)
                item.setCode_img(iamge_path)
                adapter.notifyDataSetChanged()
            }else if(requestCode==HEADCODEREQUEST){
                val iamge_path = list.get(0).getCompressPath()
                // The header QR gets no local preview; ivCode and path_code change only when
                // addPhoto returns.
                mPresenter.addPhoto(iamge_path,adapter_check,HEADCODEREQUEST,"1")

            }else if(requestCode==LABELEQUEST){
                // tag and tag_price are taken even when label is empty, but the chips and totals
                // are redrawn only for a non-empty label. For example, label "a,b" clears fbl and
                // adds two chips.
                data?.let {
                    label = data.getStringExtra("label")
                    tag = data.getStringExtra("tag")
                    tag_price = data.getStringExtra("tag_price")
                    if (label.isNotEmpty()){
                        val split = label.split(",")
                        fbl?.removeAllViews()
                        for (text in split){
                            val view = View.inflate(this@PostRewardActivity, R.layout.mytextview2, null)
                            val textView = view.findViewById<TextView>(com.lnkj.helpready.R.id.tv_4)
                            textView.text = text
                            fbl?.addView(view)
                        }
                        // Recomputes the totals because tag_price may have changed.
                        getTotalPrice()
                    }

                }
            }

        }


    }

    /**
     * Applies an upload result. For row images it overwrites the image of the row at adapter_check
     * with the uploaded path; for the header QR it stores the path in path_code, which poastTeak
     * submits, and loads it into ivCode.
     */
    override fun addPhoto(lists: SelectBean, index: Int,code:Int) {
        if(code==IMGREQUEST){
            val item = adapter.getData().get(adapter_check)
            item.setImg_text_img(lists.getPhote())
            adapter.notifyDataSetChanged()
        }else if(code==CODEREQUEST){
            val item = adapter.getData().get(adapter_check)
            item.setCode_img(lists.getPhote())
            adapter.notifyDataSetChanged()
        }else if(code==HEADCODEREQUEST){
            path_code=lists.getPhote()
            // ivCode must be bound by now, or the not-null assertion throws.
            XImage.loadImage(ivCode!!,path_code)


        }

    }

    /**
     * Shows the payment chooser at the bottom of the root layout and dims the rest of the screen
     * to 0.7 alpha.
     */
    private fun showPopPostView() {

        mListPopPost = CustomPopWindow.PopupWindowBuilder(this@PostRewardActivity)
                .setView(handleListView())
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAtLocation(find<RelativeLayout>(R.id.rl_preat), Gravity.BOTTOM, 0, 0)
    }

    /**
     * Read only when the payment popup is built, so a popup opened before this arrives shows an
     * empty balance.
     */
    override fun getMoneySucceed(beans: WalletBean) {
       wallet=beans.getMoney()
    }

    /**
     * Builds the payment chooser. Alipay and WeChat close it and submit with mode "2" and pay type
     * "1" or "2"; the balance entry leaves it open and calls showPayDialog.
     */
    private fun handleListView(): View {
        val contentView:View = LayoutInflater.from(this@PostRewardActivity).inflate(R.layout.pop_post_pay, null)
        var tv_cancel = contentView?.findViewById<TextView>(R.id.tv_cancel)
        var tv_vip = contentView?.findViewById<TextView>(R.id.tv_balance)
        var tv_alipay = contentView?.findViewById<TextView>(R.id.tv_alipay)
        var tv_wechat = contentView?.findViewById<TextView>(R.id.tv_wechat)
        tv_vip?.setText("余额("+"￥"+wallet+")")
        tv_cancel?.onClick {

            mListPopPost?.dissmiss()
        }
        tv_vip?.onClick {

            showPayDialog()
        }
        tv_alipay?.onClick {



            mListPopPost?.dissmiss()
            poastTeak("2","1")
        }
        tv_wechat?.onClick {

            mListPopPost?.dissmiss()
            poastTeak("2","2")
        }

        return contentView
    }

    /**
     * Shows the step-type chooser for the row at index, using the same bottom anchor and dimming
     * as the payment popup.
     */
    private fun showPopListView(index:Int) {

        mListPopWindow = CustomPopWindow.PopupWindowBuilder(this@PostRewardActivity)
                .setView(handleListView(index))
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAtLocation(find<RelativeLayout>(R.id.rl_preat), Gravity.BOTTOM, 0, 0)
    }
    /**
     * Computes the subtotal and the grand total. It runs only when both count and price parse as
     * decimals (not while one is empty or holds only "." or "-"). For example, count 10, price 1.5 and tag_price
     * "0.5,0.3" give a subtotal of 15.00, a tag sum of 0.8 and a total of (0.8 + 1.5) * 10 =
     * 23.00.
     */
    private fun getTotalPrice() {

           val taskNum:String = etCount?.text.toString()//任务份数
           val taskPrice:String = etPrice?.text.toString()//单价
           // toBigDecimalOrNull guards the whole computation, so the two BigDecimal constructors
           // below can't fail on these strings.
           if (taskNum.toBigDecimalOrNull() != null && taskPrice.toBigDecimalOrNull() != null){
               val taskNumBigDecimal = BigDecimal(taskNum)
               val taskPriceBigDecimal = BigDecimal(taskPrice)
               //合计 = 任务份数*单价
               val divide = taskNumBigDecimal.multiply(taskPriceBigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP);
               // The subtotal shown in tvHej leaves out the tag prices.
               tvHej?.setText(divide.toString())
               // With no tags chosen, the previous tag_total_price is kept, which is "0" at first.
               if(tag_price.isNotEmpty()){
                   tag_total_price="0"

                   val split = tag_price.split(",")
                   for (price:String in split){
                       // Each comma-separated piece must parse as a decimal, or the constructor
                       // throws.
                       val item_price = BigDecimal(price)
                       tag_total_price = item_price.add(BigDecimal(tag_total_price)).toString()
                   }
               }
               // Tag prices are charged for every copy. For example, with no tags, count 4 and
               // price 2.5 give (0 + 2.5) * 4 = 10.00.
               total_price = BigDecimal(tag_total_price).add(taskPriceBigDecimal).multiply(taskNumBigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP).toString()

               find<TextView>(R.id.total_price_text).setText("金额总计：￥"+total_price)

           }

    }
    /**
     * Builds the step-type chooser. Each option changes the type and label of the row at index,
     * refreshes the list, scrolls to the end and closes the popup.
     */
    private fun handleListView(index: Int): View {

        val contentView:View = LayoutInflater.from(this@PostRewardActivity).inflate(R.layout.pop_postreward, null)
        var tv_cancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        var tv_img_text = contentView.findViewById<TextView>(R.id.tv_img_text)
        var tv_http = contentView.findViewById<TextView>(R.id.tv_http)
        var tv_code = contentView.findViewById<TextView>(com.lnkj.helpready.R.id.tv_code)
        var tv_else = contentView.findViewById<TextView>(R.id.tv_else)
        tv_cancel?.onClick {

            mListPopWindow?.dissmiss()
        }
        tv_img_text?.onClick {
            val item = adapter.getData().get(index)
            // Only the type and the label change; whatever the row already holds in its other
            // fields is kept.
            item.setItemType(MultiplePostItem.TEXT_IMG)
            item.setText("图文说明")
            adapter.notifyDataSetChanged()
            find<RecyclerView>(R.id.rv).scrollToPosition(adapter.getItemCount()-1)

            mListPopWindow?.dissmiss()
        }
        tv_http?.onClick {

            val item = adapter.getData().get(index)
            item.setItemType(MultiplePostItem.HTTP)
            item.setText("输入网址")
            adapter.notifyDataSetChanged()
            find<RecyclerView>(R.id.rv).scrollToPosition(adapter.getItemCount()-1)

            mListPopWindow?.dissmiss()
        }
        tv_code?.onClick {

            val item = adapter.getData().get(index)
            item.setItemType(MultiplePostItem.CODE)
            item.setText("上传二维码")
            adapter.notifyDataSetChanged()
            find<RecyclerView>(R.id.rv).scrollToPosition(adapter.getItemCount()-1)

            mListPopWindow?.dissmiss()
        }
        tv_else?.onClick {
            val item = adapter.getData().get(index)
            item.setItemType(MultiplePostItem.ELSE)
            item.setText("收集其他信息")
            adapter.notifyDataSetChanged()
            find<RecyclerView>(R.id.rv).scrollToPosition(adapter.getItemCount()-1)

            mListPopWindow?.dissmiss()
        }
        // Highlights the option whose text equals the row's current label; a new row still
        // labelled with the default text matches none.
        if(text==tv_img_text?.getText()){
            tv_img_text?.textColor=resources.getColor(R.color.color_main)
        }else if(text==tv_http?.getText()){
            tv_http?.textColor=resources.getColor(R.color.color_main)

        }else if(text==tv_code?.getText()){
            tv_code?.textColor=resources.getColor(R.color.color_main)

        }else if(text==tv_else?.getText()){
            tv_else?.textColor=resources.getColor(R.color.color_main)

        }
        return contentView
    }
    /**
     * Builds the end-time picker for year, month, day, hour and minute within a fixed range,
     * opening at the current time. The chosen time is written to tvEndTime in getTime's format.
     */
    private fun initTimePicker() {
        /**
         * 系统Calendar的月份是从0-11的,所以调用Calendar的set方法来设置时间时,月份的范围也要是从0-11
         */
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        startDate.set(2013, 0, 23)
        val endDate = Calendar.getInstance()
        endDate.set(2080, 11, 28)

        // setType turns on the first five columns and leaves seconds off, matching the five
        // labels.
        pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, v ->
            tvEndTimeField?.setText(getTime(date))
        }).setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .build()


    }

    /**
     * Appends each returned review time as an option, with its list index as id, and then builds
     * the picker; the review-time field works only after this arrives. A second call appends again
     * instead of replacing the list.
     */
    override fun getTaskAuthtime(lists: MutableList<String>) {
        val size = lists.size
        for (i in 0 until size) {
            val mBeanItem = ProvinceBean(i, lists.get(i), "", "")
            options1Items.add(mBeanItem)
        }
        initOptionPicker()
    }
    /**
     * Single-level picker; the chosen option's text goes into tvTime, which poastTeak submits as
     * the review time.
     */
    private fun initOptionPicker() {//条件选择器初始化
        pvOptions = OptionsPickerView.Builder(this@PostRewardActivity, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置

            val tx = options1Items[options1].pickerViewText
            tvTimeField?.setText(tx)

        })
                .setTitleText("审核时间")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.BLUE)
                .setSubmitColor(Color.BLUE)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("天", "", "")//设置选择的三级单位
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build()


        pvOptions?.setPicker(options1Items);//添加数据源
    }

    /**
     * The string produced here is what poastTeak sends as the end time.
     */
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
       val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }
    /**
     * Fills the form from an existing task. When judge is 0, it shows the no-data panel with the
     * server info and changes nothing else. Otherwise every header field is set and each step
     * becomes a row again, using the same category codes that poastTeak writes.
     */
    override fun getTaskData(beans: TaskBean2) {
        if(beans.getJudge()==0){
            find<LinearLayout>(R.id.ll_nodata).setVisibility(View.VISIBLE)

            find<TextView>(R.id.tv_info).setText(beans.getInfo())
        }else{
            find<LinearLayout>(R.id.ll_nodata).setVisibility(View.GONE)
            category_id=beans.getCategory_id()

            max_step_num = beans.getMax_step_num()
            // This local shadows the field; the field changes only if checking a button below runs
            // the rgAll listener.
            val mobile_type = beans.getMobile_type()
            when(mobile_type){
                "全部"->rbAll?.setChecked(true)
                "安卓"->rbAndroid?.setChecked(true)
                "苹果"->rbiso?.setChecked(true)
            }
            etTitle?.setText(beans.getTitle())
            etKeyword?.setText(beans.getKeyword())
            tvEndTime?.setText(beans.getEnd_time())
            tvTime?.setText(beans.getAuth_time())
            // Setting price and count fires textWatcher, which recomputes the totals with the
            // current tag_price; tvHej is then overwritten with the server's total.
            etPrice?.setText(beans.getPrice())
            etCount?.setText(beans.getTask_zong())
            tvHej?.setText(beans.getTotal_price())
            tag=beans.getTag_id()
            etRemark?.setText(beans.getRemark())
            etRequir?.setText(beans.getRequir())
            // Checking the radios here also runs the rgCode listener if it is set, which repeats
            // the same visibility changes.
            task_code=beans.getTask_code()

            if(task_code=="1"){
                rbCode?.setChecked(true)
                rbHttp?.setChecked(false)
                llCode?.setVisibility(View.VISIBLE)
                etHttp?.setVisibility(View.GONE)
                val qrcode = beans.getQrcode()
                XImage.loadImage(ivCode!!,qrcode)
                // Keeping the server's QR path means a resubmit without a new upload sends the
                // same image.
                path_code = qrcode

            }else{
                rbHttp?.setChecked(true)
                rbCode?.setChecked(false)
                llCode?.setVisibility(View.GONE)
                etHttp?.setVisibility(View.VISIBLE)
                etHttp?.setText(beans.getLink_url())
            }
            etDesc?.setText(beans.getDesc())
            // Chips are appended to fbl without clearing it first.
            val tag_names = beans.getTag_name()
            for(bean in tag_names){
                val view = View.inflate(this@PostRewardActivity,R.layout.mytextview2,null)
                val textView = view.findViewById<TextView>(com.lnkj.helpready.R.id.tv_4)
                textView.setText(bean.getTag_name())
                fblField?.addView(view)
            }

            val sept = beans.getSept()
            // Rows are appended to lists after any rows already there, and steps with an unknown
            // category are skipped.
            for (bean in sept){
                val step_category = bean.getStep_category()
                when(step_category){
                    "1"->{
                        //图文
                        val item = MultiplePostItem(MultiplePostItem.TEXT_IMG)
                        item.setImg_text_img(bean.getStep_img())
                        item.setImg_text_text(bean.getStep_text())
                        if (bean.getStep_check()=="1"){
                            item.setImg_text_ischeck(true)
                        }else{
                            item.setImg_text_ischeck(false)
                        }
                        item.setText("图文说明")
                        lists.add(item)
                    }
                    "2"->{
                        //二维码
                        val item = MultiplePostItem(MultiplePostItem.CODE)
                        item.setCode_img(bean.getStep_img())
                        item.setCode_text(bean.getStep_text())
                        item.setText("上传二维码")
                        lists.add(item)

                    }
                    "3"->{
                        //输入其他文字
                        val item = MultiplePostItem(MultiplePostItem.ELSE)
                        item.setElse_text(bean.getStep_text())
                        item.setText("收集其他信息")
                        lists.add(item)
                    }
                    "4"->{
                        //输入网址
                        val item = MultiplePostItem(MultiplePostItem.HTTP)
                        item.setHttp_text2(bean.getStep_src())
                        item.setHttp_text1(bean.getStep_text())
                        item.setText("输入网址")
                        lists.add(item)
                    }

                }

            }
            adapter.setNewData(lists)

        }

    }

    override fun charge(data: Double) {
        this.data=data
    }
    /**
     * Detaching here pairs with attachView in the init block.
     */
    override fun onDestroy() {
        super.onDestroy()

        mPresenter.detachView()
    }
}
