/*
 * Shows the signed-in user's profile header and sends taps on its rows to other screens. initView
 * attaches the fragment to its presenter and sets the click handlers. onResume asks the presenter
 * for user data only while the "is_loging" preference is true, and the presenter answers through
 * getUserDataSuceed. That method fills the header views, copies the user type and identity-card
 * fields into this fragment's fields, and writes pay_type and user_type to preferences. Later taps
 * on the partner and real-name rows read those copied fields, so they see whatever the last
 * successful load stored. onDestroy detaches the presenter.
 */
package com.prireto.lebai.ui.fragment

import android.widget.TextView

import com.prireto.lebai.R
import com.prireto.lebai.base.BaseFragment
import com.prireto.lebai.bean.UserBean
import com.prireto.lebai.mvp.contract.MineContract
import com.prireto.lebai.mvp.presenter.MinePresenter
import com.prireto.lebai.ui.activity.BuyShopActivity
import com.prireto.lebai.ui.activity.HelpActivity
import com.prireto.lebai.ui.activity.MyGroupActivity
import com.prireto.lebai.ui.activity.MylabelActivity
import com.prireto.lebai.ui.activity.PartnerActivity
import com.prireto.lebai.ui.activity.RealActivity
import com.prireto.lebai.ui.activity.SettingActivity
import com.prireto.lebai.ui.activity.TaskMangerActivity
import com.prireto.lebai.ui.activity.UserInfoEditActivity
import com.prireto.lebai.ui.activity.WalletActivity
import com.prireto.lebai.util.PreferenceUtils
import com.prireto.lebai.util.XImage

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class MineFragment : BaseFragment(), MineContract.View {

    /**
     * Left empty: loading is started from onResume instead, so it runs again each time the
     * fragment resumes.
     */
    override fun lazyLoad() {
    }

    /**
     * Built on first use, which is the attachView call in initView; activity!! throws if the
     * fragment has no activity at that point.
     */
    private val mPresenter: MinePresenter by lazy { MinePresenter(activity!!) }

    /**
     * These five fields start empty and are overwritten on every successful load, so a tap before
     * any data arrives uses empty strings.
     */
    var user_type = ""
    var audit_state = ""
    var idcard_front = ""
    var idcard_opposite = ""
    var idcard_photo = ""

    override fun initView() {
        // Attached before onResume can call getUserData, so the presenter's callback has a view to
        // deliver to.
        mPresenter.attachView(this)

        view!!.findViewById<CircleImageView>(R.id.iv_head).onClick {
            //头像设置
            startActivity<UserInfoEditActivity>()
        }

        view!!.findViewById<TextView>(R.id.tv_shop).onClick {
            //商家开店
            startActivity<BuyShopActivity>()
        }

        view!!.findViewById<TextView>(R.id.tv_partenr).onClick {
            //销售合伙人
            if (user_type == "2") {
                startActivity<MyGroupActivity>()
            } else {
                startActivity<PartnerActivity>()
            }
        }

        // Passes the four cached strings as extras, keyed by their own names, so the real-name
        // screen gets the state and images from the last load.
        view!!.findViewById<TextView>(R.id.tv_real).onClick {
            //实名认证
            startActivity<RealActivity>(
                "audit_state" to audit_state,
                "idcard_front" to idcard_front,
                "idcard_opposite" to idcard_opposite,
                "idcard_photo" to idcard_photo
            )
        }

        view!!.findViewById<TextView>(R.id.tv_label).onClick {
            //标签管理
            startActivity<MylabelActivity>()
        }

        view!!.findViewById<TextView>(R.id.tv_order).onClick {
            //订单管理
            startActivity<TaskMangerActivity>()
        }

        view!!.findViewById<TextView>(R.id.tv_wallet).onClick {
            //我的钱包
            startActivity<WalletActivity>()
        }

        view!!.findViewById<TextView>(R.id.tv_setting).onClick {
            //设置
            startActivity<SettingActivity>()
        }

        view!!.findViewById<TextView>(R.id.tv_help).onClick {
            //帮助中心
            startActivity<HelpActivity>()
        }
    }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun getUserDataSuceed(beans: UserBean) {
        XImage.loadHeadImage(view!!.findViewById<CircleImageView>(R.id.iv_head), beans.head_pic)
        view!!.findViewById<TextView>(R.id.tv_name).text = beans.nick_name
        // Default text for the VIP line; the when below replaces it for levels "0" and "99".
        view!!.findViewById<TextView>(R.id.tv_vip).text = beans.vip_end_time
        user_type = beans.user_type
        audit_state = beans.audit_state
        idcard_front = beans.idcard_front
        idcard_opposite = beans.idcard_opposite
        idcard_photo = beans.idcard_photo
        // Overwrites the stored "pay_type" preference on every load.
        PreferenceUtils.putString("pay_type", beans.pay_type)

        // Levels 1, 2, 3 and -1 set an icon; "0" and "99" set their text and clear the icon of an
        // earlier load, and any other level keeps the vip_end_time text from above.
        when (beans.vip_level) {
            "0" -> {
                view!!.findViewById<TextView>(R.id.tv_vip).text = "尚未开通会员"
                view!!.findViewById<TextView>(R.id.tv_vip).setCompoundDrawables(null, null, null, null)
            }
            "1" -> {
                view!!.findViewById<TextView>(R.id.tv_vip).text = beans.vip_end_time
                val drawable = resources.getDrawable(R.mipmap.me_merchant_icon_week)

                // setCompoundDrawables uses the drawable's current bounds rather than its
                // intrinsic size, so without this call the icon would have zero size and not
                // appear.
                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                ) // 设置边界

                view!!.findViewById<TextView>(R.id.tv_vip)
                    .setCompoundDrawables(drawable, null, null, null)
            }
            "2" -> {
                view!!.findViewById<TextView>(R.id.tv_vip).text = beans.vip_end_time
                val drawable = resources.getDrawable(R.mipmap.me_merchant_icon_month)

                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                ) // 设置边界

                view!!.findViewById<TextView>(R.id.tv_vip)
                    .setCompoundDrawables(drawable, null, null, null)
            }
            "3" -> {
                view!!.findViewById<TextView>(R.id.tv_vip).text = beans.vip_end_time

                val drawable = resources.getDrawable(R.mipmap.me_merchant_icon_year)

                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                ) // 设置边界

                view!!.findViewById<TextView>(R.id.tv_vip)
                    .setCompoundDrawables(drawable, null, null, null)
            }
            "99" -> {
                view!!.findViewById<TextView>(R.id.tv_vip).text = "会员已过期"
                view!!.findViewById<TextView>(R.id.tv_vip).setCompoundDrawables(null, null, null, null)
            }
            "-1" -> {
                view!!.findViewById<TextView>(R.id.tv_vip).text = beans.vip_end_time
                val drawable = resources.getDrawable(R.mipmap.me_merchant_icon_3days)

                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                ) // 设置边界

                view!!.findViewById<TextView>(R.id.tv_vip)
                    .setCompoundDrawables(drawable, null, null, null)
            }
        }
        // Sex "1" shows 男, "2" shows 女, and anything else, including empty, shows 保密; for example
        // user_id "1024" with sex "2" gives "ID:1024 女".
        view!!.findViewById<TextView>(R.id.tv_id).text =
            "ID:" + beans.user_id + " " + if (beans.sex == "1") {
                "男"
            } else if (beans.sex == "2") {
                "女"
            } else {
                "保密"
            }
        // Written at the end, after the fields above, so the stored user_type matches the one used
        // by the partner row.
        PreferenceUtils.putString("user_type", beans.user_type)
    }


    override fun onResume() {
        super.onResume()
        // When the flag is false no request is made, and the views and cached fields keep the
        // values from the last load.
        if (PreferenceUtils.getBoolean("is_loging", false)) mPresenter.getUserData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy, so any later presenter callback no longer reaches this
        // fragment.
        mPresenter.detachView()
    }

}
