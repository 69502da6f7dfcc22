/*
 * Manages tags for the label picker. save posts a new tag name and reports the server's info text
 * through the view's save; getData fetches the tags matching a search string and passes them to
 * setData. Both requests carry the stored token and do not depend on each other, so the view has
 * to call getData again if a saved tag should appear in the list.
 */
package com.prireto.lebai.mvp.presenter

import android.content.Context

import com.prireto.lebai.base.BasePresenter
import com.prireto.lebai.bean.SelectBean
import com.prireto.lebai.http.BaseResponse
import com.prireto.lebai.http.JsonCallback
import com.prireto.lebai.mvp.contract.SelectlabelContract
import com.prireto.lebai.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SelectlabelPresenter(context: Context) : BasePresenter<SelectlabelContract.View>(context), SelectlabelContract.Presenter {

    override fun save(name: String) {
        val mParams = HttpParams()
        mParams.put("token", PreferenceUtils.getString("token"))
        mParams.put("name", name)
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/TaskApi/addTag ")
                .tag(mContext)
                .params(mParams)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        if (mRootView != null && response != null) {
                            // A reply without info leaves the view's save uncalled, so the view
                            // gets no confirmation in that case.
                            response.info?.let {
                                mRootView?.save(it)
                            }
                        }
                    }
                })

    }

    override fun getData(search: String) {
        val mParams = HttpParams()
        // The search text is sent as given, even when it is empty.
        mParams.put("search", search)
        mParams.put("token", PreferenceUtils.getString("token"))
        OkGo.post<BaseResponse<List<SelectBean>>>("https://api.example/index.php/Api/TaskApi/getTagList")
                .tag(mContext)
                .params(mParams)
                .execute(object : JsonCallback<BaseResponse<List<SelectBean>>>(mContext) {
                    override fun onSuccess(response: BaseResponse<List<SelectBean>>?) {
                        if (mRootView != null && response != null) {
                            response.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
