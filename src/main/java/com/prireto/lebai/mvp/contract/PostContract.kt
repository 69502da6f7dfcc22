/*
 * Two presenter requests return Unit: one is parameterless and one is keyed by a category_id
 * String. The View receives a PostBean or a CategoryInfoBean in callbacks of the same names.
 */
package com.prireto.lebai.mvp.contract

import com.prireto.lebai.base.IBaseView
import com.prireto.lebai.base.IPresenter
import com.prireto.lebai.bean.CategoryInfoBean
import com.prireto.lebai.bean.PostBean

interface PostContract {
    interface Presenter : IPresenter<View> {
        fun getData()
        fun getTaskCategoryInfo(category_id:String)
    }

    interface View : IBaseView {
        fun setData(lists: PostBean)
        fun getTaskCategoryInfo(bean: CategoryInfoBean)

    }
}
