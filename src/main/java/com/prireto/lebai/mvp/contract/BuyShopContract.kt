/*
 * The Presenter has four requests: user data, VIP, buying a merchant by id, and levels. The View
 * has one callback for each, and getVip is answered with a String.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.UserBean
import com.prireto.lebai.bean.level

interface BuyShopContract {

    interface Presenter : IPresenter<View> {
        fun getData()

        fun getVip()
        fun buyMerchant(id: String)

        fun getlevel()

    }

    interface View : IBaseView {
        fun setData(lists: UserBean)

        fun getVipSuceed(info: String)

        fun setbuyMerchant(lists: UserBean)

        fun getlevel(lists: List<level>)


    }
}
