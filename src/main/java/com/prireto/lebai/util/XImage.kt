/*
 * Loads images into ImageViews with Glide, always using the application context. Relative paths
 * get a fixed media host in front. The loaders differ in how they decide a path is relative, and
 * in whether they crop to a circle, blur, or show fallback images. Every loader except the blurred
 * one caches only the decoded resource on disk.
 */
package com.prireto.lebai.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.prireto.lebai.App
import com.prireto.lebai.R
import jp.wasabeef.glide.transformations.BlurTransformation

object XImage {


    private fun getStringUrl(url: String): String {
        return try {
            if (url.contains("http")) url
            else StringBuffer().append("https://media.example/").append(url).toString()

        } catch (e: Exception) {
            "https://media.example/"
        }
    }

    /**
     * A null or blank url does nothing, so the view keeps its current image. Type 0 treats the url
     * as possibly relative, and any other type loads it unchanged.
     */
    fun loadImage(view: ImageView, url: String?, type: Int) {
        if (!url.isNullOrBlank()) {
            var urlStr = url
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

            if (type == 0) urlStr = getStringUrl(url)
            Glide.with(App.context).load(urlStr).apply(options).into(view)
        }
    }

    fun headImage(view: ImageView, url: String?, type: Int) {
        if (!url.isNullOrBlank()) {
            var urlStr = url
            if (type == 0) urlStr = getStringUrl(url)

            val options = RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

            Glide.with(App.context).load(urlStr).apply(options).into(view)
        }
    }

    /**
     * Unlike the typed overload, this skips the prefix only when the url starts with "http". A
     * failed load shows no_pic.
     */
    @JvmStatic
    fun loadImage(iv: ImageView, url: String) {
        val options = RequestOptions()
            .error(R.mipmap.no_pic)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        Glide.with(App.context)
            .load(if (url.startsWith("http")) url else "https://media.example/" + url)
            .apply(options).into(iv)
    }

    /**
     * Loads the url exactly as given, without adding the host.
     */
    @JvmStatic
    fun loadImage2(iv: ImageView, url: String) {
        val options = RequestOptions()
            .error(R.mipmap.no_pic)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        Glide.with(App.context)
            .load(url)
            .apply(options).into(iv)
    }

    /**
     * Blurs with radius 25 and sampling 1. No disk cache strategy is set, so Glide's default
     * applies.
     */
    @JvmStatic
    fun loadBlurredImage(iv: ImageView, url: String) {
        val options = RequestOptions
            .bitmapTransform(BlurTransformation(25, 1))
            .error(R.mipmap.no_pic)

        Glide.with(App.context)
            .load(url)
            .apply(options).into(iv)
    }

    /**
     * login_logo is shown both while loading and when the load fails.
     */
    @JvmStatic
    fun loadHeadImage(iv: ImageView, url: String) {
        val options = RequestOptions()
            .error(R.mipmap.login_logo)
            .placeholder(R.mipmap.login_logo)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        Glide.with(App.context)
            .load(if (url.startsWith("http")) url else "https://media.example/" + url)
            .apply(options).into(iv)
    }
}
