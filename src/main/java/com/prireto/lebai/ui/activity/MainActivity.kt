/*
 * Hosts five tab pages, the fragments declared in the activity layout, and switches between them
 * by hiding all five and showing one. The five fragments and their tab buttons are held in
 * parallel arrays indexed 0 to 4, which also index the title and icon arrays. initView fills both
 * arrays, and initData labels the buttons and opens tab 0. Tabs 1 to 4 open only when the stored
 * "is_loging" flag is true; otherwise LoginActivity is started. A new intent with extra type "1"
 * jumps to tab 2.
 */
package com.prireto.lebai.ui.activity

import android.content.Intent
import android.support.v4.app.Fragment

import cn.jpush.android.api.JPushInterface

import com.prireto.lebai.R
import com.prireto.lebai.base.BaseActivity
import com.prireto.lebai.mvp.contract.MainContract
import com.prireto.lebai.mvp.presenter.MainPresenter
import com.prireto.lebai.ui.fragment.ClassifyFragment
import com.prireto.lebai.ui.fragment.FindFragment
import com.prireto.lebai.ui.fragment.HomeFragment
import com.prireto.lebai.ui.fragment.MessageFragment
import com.prireto.lebai.ui.fragment.MineFragment
import com.prireto.lebai.util.NativeTabButton
import com.prireto.lebai.util.PreferenceUtils
import com.gyf.barlibrary.ImmersionBar
import com.pgyersdk.update.PgyUpdateManager

import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity(), MainContract.View {
    private var homeFragment: HomeFragment? = null
    private var fragment: FindFragment? = null
    private var makeFragment: ClassifyFragment? = null
    private var messageFragment: MessageFragment? = null
    private var meFragment: MineFragment? = null
    /**
     * Slot i holds the button for the fragment in mFragments slot i and uses title[i],
     * checkImage[i] and unCheckImage[i], so all five arrays must keep the same order.
     */
    private val mTabButtons = arrayOfNulls<NativeTabButton>(5)
    private val mFragments = arrayOfNulls<Fragment>(5)

    private val title = intArrayOf(R.string.my_index1, R.string.my_index2, R.string.my_index3, R.string.my_index4, R.string.my_index5)

    private val checkImage = intArrayOf(R.mipmap.tab_icon_home_s, R.mipmap.tab_icon_find_s, R.mipmap.tab_icon_makemoney_s, R.mipmap.tab_icon_message_s, R.mipmap.tab_icon_me_s)

    private val unCheckImage = intArrayOf(R.mipmap.tab_icon_home_n, R.mipmap.tab_icon_find_n, R.mipmap.tab_icon_makemoney_n, R.mipmap.tab_icon_message_n, R.mipmap.tab_icon_me_n)

    private val mPresenter: MainPresenter by lazy { MainPresenter(this) }

    /**
     * The presenter is created here through the lazy delegate and stays attached until onDestroy
     * detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        ImmersionBar.with(this).init()

        // The update check is registered against this activity and unregistered in onDestroy, so
        // the two calls stay paired.
        PgyUpdateManager.setIsForced(true)
        PgyUpdateManager.register(this)

        // Each lookup is cast with a non-null "as", so initView throws if the layout lacks any of
        // these five fragment ids.
        homeFragment = supportFragmentManager.findFragmentById(R.id.fm_home) as HomeFragment
        fragment = supportFragmentManager.findFragmentById(R.id.fm_found) as FindFragment
        makeFragment = supportFragmentManager.findFragmentById(R.id.fm_make) as ClassifyFragment
        messageFragment = supportFragmentManager.findFragmentById(R.id.fm_message) as MessageFragment
        meFragment = supportFragmentManager.findFragmentById(R.id.fm_me) as MineFragment
        mFragments[0] = homeFragment
        mFragments[1] = fragment
        mFragments[2] = makeFragment
        mFragments[3] = messageFragment
        mFragments[4] = meFragment

        mTabButtons[0] = findViewById(R.id.tab_home) as NativeTabButton
        mTabButtons[1] = findViewById(R.id.tab_find) as NativeTabButton
        mTabButtons[2] = findViewById(R.id.tab_make) as NativeTabButton
        mTabButtons[3] = findViewById(R.id.tab_message) as NativeTabButton
        mTabButtons[4] = findViewById(R.id.tab_me) as NativeTabButton

        //把用户id设置成推送别名
        val id = PreferenceUtils.getString("id")
        // A missing or blank id leaves the push alias unset; only a non-blank id is sent.
        if (id == null || id.isBlank()) {
        } else {
            JPushInterface.setAlias(this, 1, id)
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Extra type "1" selects index 2, the ClassifyFragment, and still passes through the login
        // check in setFragmentShow.
        if (intent!!.getStringExtra("type") == "1") {
            setFragmentShow(2)
        }
    }

    override fun initData() {

        // Buttons still null are skipped, so mTabButtons should be filled by initView before this
        // loop runs.
        val length = this.mTabButtons.size
        var i = 0
        while (i < length) {
            if (mTabButtons[i] != null) {
                mTabButtons[i]!!.setTitle(this.getString(this.title[i]))
            }
            if (mTabButtons[i] != null) {
                mTabButtons[i]!!.setIndex(i)
            }
            if (mTabButtons[i] != null) {
                mTabButtons[i]!!.setSelectedImage(this@MainActivity.resources.getDrawable(this@MainActivity.checkImage[i]))
            }
            if (mTabButtons[i] != null) {
                mTabButtons[i]!!.setUnselectedImage(this@MainActivity.resources.getDrawable(this.unCheckImage[i]))
            }
            ++i
        }
        // Index 0 is the only tab that needs no login, so it is always a valid start.
        setFragmentShow(0)
    }


    /**
     * All five fragments are hidden and the chosen one shown in a single transaction. Then every
     * button is cleared and the chosen one selected, so exactly one tab looks active. For example,
     * which = 3 with "is_loging" false opens LoginActivity and leaves the current tab and buttons
     * unchanged. which must be 0 to 4, or the array access throws.
     */
    fun setFragmentShow(which: Int) {
        val isLogin = PreferenceUtils.getBoolean("is_loging", false)

        if (which == 0) {
            supportFragmentManager.beginTransaction().hide(mFragments[0]!!).hide(mFragments[1]!!).hide(mFragments[2]!!).hide(mFragments[3]!!).hide(mFragments[4]!!).show(mFragments[which]!!).commit()
            mTabButtons[0]?.setSelectedButton(false)
            mTabButtons[1]?.setSelectedButton(false)
            mTabButtons[2]?.setSelectedButton(false)
            mTabButtons[3]?.setSelectedButton(false)
            mTabButtons[4]?.setSelectedButton(false)
            mTabButtons[which]!!.setSelectedButton(true)
        } else {
            if (isLogin) {
                supportFragmentManager.beginTransaction().hide(mFragments[0]!!).hide(mFragments[1]!!).hide(mFragments[2]!!).hide(mFragments[3]!!).hide(mFragments[4]!!).show(mFragments[which]!!).commit()
                mTabButtons[0]?.setSelectedButton(false)
                mTabButtons[1]?.setSelectedButton(false)
                mTabButtons[2]?.setSelectedButton(false)
                mTabButtons[3]?.setSelectedButton(false)
                mTabButtons[4]?.setSelectedButton(false)
                mTabButtons[which]!!.setSelectedButton(true)
            } else {
                startActivity<LoginActivity>()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Unregistering here matches the register call in initView.
        PgyUpdateManager.unregister()
    }
}
