/*
 * Shows the signed-in user's invitation details and lets them share an invite link or save an
 * invitation QR-code card. When setData receives a ClassBean, it fills the text views and stores
 * the code, user type and QR URL. It then calls showDialog, which builds a three-page ViewPager
 * dialog of QR cards. Long-pressing a card runs showDia, then applyForright after confirmation,
 * then convertViewToBitmap, which writes the card through FileUtil. The presenter is attached in
 * initView and detached in onDestroy, and onResume asks it for data.
 */
package com.prireto.lebai.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.sharesdk.onekeyshare.OnekeyShare

import com.prireto.lebai.R
import com.prireto.lebai.base.BaseFragment
import com.prireto.lebai.bean.ClassBean
import com.prireto.lebai.mvp.contract.ClassifyContract
import com.prireto.lebai.mvp.presenter.ClassifyPresenter
import com.prireto.lebai.ui.activity.MyGroupActivity
import com.prireto.lebai.ui.activity.PartnerActivity
import com.prireto.lebai.ui.activity.TaskDetailsActivity
import com.prireto.lebai.ui.activity.WebActivity
import com.prireto.lebai.util.FileUtil
import com.prireto.lebai.util.PreferenceUtils
import com.prireto.lebai.util.XImage
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_classify.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.onLongClick
import org.jetbrains.anko.support.v4.startActivity

/**
 * Covers the deprecated resources.getColor(int) and setOnPageChangeListener calls used below.
 */
@Suppress("DEPRECATION")
class ClassifyFragment : BaseFragment(), ClassifyContract.View {

    /**
     * Created on first access, which is attachView in initView. activity!! throws if the fragment
     * is not attached at that moment.
     */
    private val mPresenter: ClassifyPresenter by lazy {
        ClassifyPresenter(this.activity!!)
    }

    /**
     * Stays null until the first setData builds it, so a tv_code click before data arrives does
     * nothing. Each later setData replaces it.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Holds the last save-confirmation dialog opened by showDia.
     */
    var saveDialog: DialogFragment? = null
    /**
     * Invitation code from the last setData, appended to both share URLs. It stays empty until
     * data arrives.
     */
    var code: String = ""
    /**
     * The value "2" selects the partner branch, both in the tv_hhr label and in its click target.
     */
    var user_type: String = ""
    /**
     * Absolute QR image URL built in setData and loaded into all three pager cards.
     */
    var invitation_qrcode: String = ""
    /**
     * The three pager pages. The adapter reads this list live, so it must hold exactly three views
     * to match the hard-coded page bounds.
     */
    var viewlist: MutableList<View> = mutableListOf()

    override fun getLayoutId() = R.layout.fragment_classify

    /**
     * Fills the views from the bean, for example bonus_money "12.5" shows as "￥12.5". It ends with
     * showDialog so the dialog is rebuilt with the new QR URL.
     */
    override fun setData(beans: ClassBean) {
        this.code = beans.invitation_code
        tv_code_num.text = code
        tv_people.text = beans.invitation_num
        tv_price.text = "￥" + beans.bonus_money
        // Prefixes the server-relative path with the site root, so "a.png" becomes ".../a.png".
        this.invitation_qrcode = "https://task.invite.example/" + beans.invitation_qrcode
        user_type = beans.user_type
        if (user_type == "2") {
            tv_hhr.text = "合伙人信息"
        } else
            tv_hhr.text = "申请成为合伙人"
        showDialog()
    }


    /**
     * Attaches the view before onResume can trigger getData, then wires the click handlers.
     */
    override fun initView() {
        mPresenter.attachView(this)

        tv_code.onClick {
            alertDialog?.show()
        }
        tv_share.onClick {
            showShare()
        }
        tv_yao.onClick {
            startActivity<WebActivity>("title" to "邀请规则","url" to "https://task.invite.example/index.php/Api/IndexApi/articleInfo/id/3")
        }
        // Uses the same user_type rule as the label, so the button opens the screen its text
        // names.
        tv_hhr.onClick {
            if(user_type=="2"){
                startActivity<MyGroupActivity>()
            }else
            startActivity<PartnerActivity>()
        }
        iv_task.onClick {
            // Opens task details with an empty id.
            startActivity<TaskDetailsActivity>("id" to "")
        }

    }

    override fun lazyLoad() {

    }

    /**
     * Reloads on every resume, but only when the "is_loging" preference is true. Otherwise nothing
     * loads and the QR dialog stays null.
     */
    override fun onResume() {
        super.onResume()
        if (PreferenceUtils.getBoolean("is_loging", false))
            mPresenter.getData()
    }

    /**
     * Opens the share sheet with a register link carrying the current code. Before setData, the
     * invitation_code parameter is empty.
     */
    fun showShare() {
        val share: OnekeyShare = OnekeyShare()
        share.disableSSOWhenAuthorize()
        share.setTitle("任务宝")
        share.setTitleUrl("https://task.invite.example/index.php/Mobile/Login/register?&invitation_code=" + code)
        share.setText("任务宝邀请您一起来赚钱")
        share.setImagePath("/sdcard/test.jpg")
        // Decodes the logo bitmap again on each share.
        share.setImageData(BitmapFactory.decodeResource(resources, R.mipmap.logo))
        share.setUrl("https://task.invite.example/index.php/Mobile/Login/register?&invitation_code=" + code)
        share.setComment("")
        share.show(activity!!)
    }

    /**
     * Builds, but does not show, the QR dialog: three pages from the same layout, differing in
     * background image and tv_1 colour, all showing the same QR image.
     */
    fun showDialog() {
        val view: View = View.inflate(activity, R.layout.activity_code, null)
        val rl: RelativeLayout = view.findViewById(R.id.rl) as RelativeLayout
        rl.onClick {
            alertDialog?.dismiss()
        }
        var viewPager: ViewPager? = view.findViewById(R.id.mViewPager) as ViewPager
        var iv1: ImageView = view.findViewById(com.lnkj.helpready.R.id.iv_1) as ImageView
        var iv2: ImageView = view.findViewById(com.lnkj.helpready.R.id.iv_2) as ImageView
        // Previous arrow, which stops at page 0.
        iv1.onClick {
            if (viewPager != null && viewPager.currentItem != 0) {
                viewPager.currentItem = viewPager.currentItem - 1
            }
        }
        // Next arrow. The bound 2 is the last index of the three pages added below.
        iv2.onClick {
            if (viewPager != null && viewPager.currentItem != 2) {
                viewPager.currentItem = viewPager.currentItem + 1
            }
        }
        val pager1: View = View.inflate(activity, R.layout.vp_make, null)
        (pager1.findViewById(R.id.iv_bg) as ImageView).setImageResource(R.mipmap.makemoney_invite_img_code1)
        (pager1.findViewById(com.lnkj.helpready.R.id.tv_1) as TextView).setTextColor(resources.getColor(R.color.color_33))
        (pager1.findViewById(com.lnkj.helpready.R.id.tv_2) as TextView).setTextColor(resources.getColor(R.color.color_99))
        val ivCode1 = pager1.findViewById(R.id.iv_code) as ImageView
        XImage.loadImage2(ivCode1, invitation_qrcode)
        println(invitation_qrcode)
        // Passes the whole page, so the saved image includes the background and texts, not just
        // the QR code.
        ivCode1.onLongClick {
            showDia(pager1)
        }
        val pager2: View = View.inflate(activity, R.layout.vp_make, null)
        (pager2.findViewById(R.id.iv_bg) as ImageView).setImageResource(R.mipmap.makemoney_invite_img_code2)
        (pager2.findViewById(com.lnkj.helpready.R.id.tv_1) as TextView).setTextColor(Color.parseColor("#F96259"))
        (pager2.findViewById(com.lnkj.helpready.R.id.tv_2) as TextView).setTextColor(resources.getColor(R.color.color_99))
        val ivCode2 = pager2.findViewById(R.id.iv_code) as ImageView
        XImage.loadImage2(ivCode2, invitation_qrcode)
        ivCode2.onLongClick {
            showDia(pager2)
        }
        val pager3: View = View.inflate(activity, R.layout.vp_make, null)
        (pager3.findViewById(R.id.iv_bg) as ImageView).setImageResource(R.mipmap.makemoney_invite_img_code3)
        (pager3.findViewById(com.lnkj.helpready.R.id.tv_1) as TextView).setTextColor(Color.parseColor("#F96259"))
        (pager3.findViewById(com.lnkj.helpready.R.id.tv_2) as TextView).setTextColor(resources.getColor(R.color.color_99))
        val ivCode3 = pager3.findViewById(R.id.iv_code) as ImageView
        XImage.loadImage2(ivCode3, invitation_qrcode)
        ivCode3.onLongClick {
            showDia(pager3)
        }
        // Clearing first keeps the list at three pages when setData runs more than once.
        viewlist.clear()
        viewlist.add(pager1)
        viewlist.add(pager2)
        viewlist.add(pager3)
        // Swaps arrow icons to their disabled form at the ends. For example, position 0 greys the
        // previous arrow and position 2 greys the next arrow.
        viewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        iv1.setImageResource(R.mipmap.makemoney_invite_btn_previous_dis)
                        iv2.setImageResource(R.mipmap.makemoney_invite_btn_next_n)
                    }
                    1 -> {
                        iv1.setImageResource(R.mipmap.makemoney_invite_btn_previous_n)
                        iv2.setImageResource(R.mipmap.makemoney_invite_btn_next_n)
                    }
                    2 -> {
                        iv1.setImageResource(R.mipmap.makemoney_invite_btn_previous_n)
                        iv2.setImageResource(R.mipmap.makemoney_invite_btn_next_dis)
                    }
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Hands out the same view instances each time, so isViewFromObject can compare by
        // identity.
        viewPager!!.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return viewlist.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // destroyItem removes the view from the container, so a page can be added again later
            // without already having a parent.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(viewlist[position])
                return viewlist[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        // Only creates the dialog. Tapping tv_code shows it, and tapping the rl background
        // dismisses it.
        alertDialog = AlertDialog.Builder(activity!!, R.style.dialogNoBg)
                .setView(view)
                .create()
    }

    /**
     * Asks for confirmation. Only the positive button goes on to request permission and save the
     * given page.
     */
    fun showDia(view: View) {
        saveDialog = CircleDialog.Builder(activity!!)
                .setText("保存二维码")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("确定", View.OnClickListener() {
                    applyForright(view)
                })
                .configPositive(configButton)
                .setNegative("取消", null)
                .configNegative(configButton2)
                .show()
    }

    /**
     * Button colours are read from resources when CircleDialog applies the config, not when the
     * field is initialised.
     */
    internal var configButton2: ConfigButton = ConfigButton { params -> params.textColor = resources.getColor(R.color.color_99) }
    internal var configButton: ConfigButton = ConfigButton { params -> params.textColor = resources.getColor(R.color.color_main) }

    /**
     * 申请权限
     */
    @SuppressLint("CheckResult")
    fun applyForright(view: View) {
        // requestEachCombined emits a single combined Permission. If granted, the page is saved.
        // If denied with no rationale to show (for example after "don't ask again"), a toast is
        // shown. Any other denial does nothing.
        RxPermissions(this)
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Consumer<Permission> {
                    override fun accept(permission: Permission) {
                        if (permission.granted) {
                            convertViewToBitmap(view)
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            Toast.makeText(activity, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    /**
     * Measures with UNSPECIFIED to get the page's natural size and lays it out at the origin, so
     * the drawing cache has real dimensions even when the page is not on screen. FileUtil then
     * saves that bitmap, after which the QR dialog closes and the success toast is shown.
     */
    fun convertViewToBitmap(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        FileUtil.saveBitmapPath(view.drawingCache)
        alertDialog?.dismiss()
        Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * Pairs with attachView in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
