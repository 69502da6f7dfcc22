/*
 * A Presenter bound to View loads an AuditBean by id and p, sends handleTaskLog with text and
 * image strings, and passes a photo path that is answered by addPhoto(SelectBean).
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.AuditBean
import com.prireto.lebai.bean.SelectBean

interface AuditContract {

    interface Presenter : IPresenter<View> {
        fun getData(id: String, p: Int)

        fun handleTaskLog(id: String, type: String, desc: String, img: String)

        fun addPhoto(path: String)

    }

    interface View : IBaseView {
        fun setData(lists: AuditBean)

        fun addPhoto(lists: SelectBean)

        fun handleTaskLog(info: String)

        /**
         * A no-argument overload of setData; any implementer must provide both overloads.
         */
        fun setData()
    }
}
