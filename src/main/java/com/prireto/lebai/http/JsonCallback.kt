/*
 * OkGo callback base that parses a reply into T and hands callers one abstract onSuccess. OkGo
 * runs onStart, then convertResponse, then onSuccess or onError, then onFinish. The progress
 * dialog is the only state these calls share: onStart creates it when requested and onFinish
 * dismisses it. A BaseResponse with a status other than 1 becomes an InfoException, so onError
 * toasts the server's info instead of the network-failure text.
 */
package com.prireto.lebai.http

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.google.gson.stream.JsonReader
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.pririren.lightlanguage.util.Convert
import java.lang.reflect.ParameterizedType

/**
 * Parses the reply into T (taken from the anonymous subclass's type argument); a status other
 * than 1 goes to onError with the server's info.
 */
abstract class JsonCallback<T>(private val context: Context, private val dialogShow: Boolean = false) : AbsCallback<T>() {
    private var dialog: ProgressDialog? = null

    abstract fun onSuccess(success: T?)

    override fun onSuccess(response: Response<T>) {
        onSuccess(response.body())
    }

    override fun onStart(request: Request<T, out Request<*, *>>?) {
        if (dialogShow && context is Activity && !context.isFinishing) {
            dialog = ProgressDialog(context).apply {
                setMessage("加载中...")
                setCancelable(false)
                show()
            }
        }
    }

    override fun onFinish() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }

    override fun onError(response: Response<T>?) {
        super.onError(response)
        val e = response?.exception
        Log.w("JsonCallback", e)
        val msg = if (e is InfoException) e.message else "网络连接失败，请稍后重试"
        // A null or empty message shows no toast.
        if (!msg.isNullOrEmpty()) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun convertResponse(response: okhttp3.Response): T {
        // Needs a subclass with a concrete type argument; e.g. object :
        // JsonCallback<BaseResponse<UserBean>> yields BaseResponse<UserBean>, while a superclass
        // that is not parameterized fails this cast.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        // For BaseResponse<Void> this is true, and the body is read with its data discarded;
        // BaseResponse<UserBean> or any non-generic T gives false.
        val isVoid = type is ParameterizedType && type.actualTypeArguments[0] == Void::class.java
        val result: T = response.use {
            val reader = JsonReader(it.body()!!.charStream())
            if (isVoid) {
                // Void: keep only status and info
                val r = Convert.fromJson<BaseResponse<Any?>>(reader, BaseResponse::class.java)
                r.data = null
                @Suppress("UNCHECKED_CAST")
                r as T
            } else {
                Convert.fromJson(reader, type)
            }
        }
        if (result is BaseResponse<*> && result.status != 1) throw InfoException(result.info)
        return result
    }

    private class InfoException(info: String?) : Exception(info)
}
