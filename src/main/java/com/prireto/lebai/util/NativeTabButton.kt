/*
 * A tab bar button that inflates its own layout with an icon and a title. Tapping it asks the
 * hosting MainActivity to show the fragment at this button's index. Callers set the index, title
 * and both drawables, then call setSelectedButton to swap the icon and title color.
 */
package com.prireto.lebai.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.prireto.lebai.R
import com.prireto.lebai.ui.activity.MainActivity

class NativeTabButton @JvmOverloads constructor(
    private val mContext: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(mContext, attributeSet, defStyle) {
    private var mIndex = 0
    private val mImage: ImageView
    private val mTitle: TextView
    private var mUnselectedImg: Drawable? = null
    private var mSelectedImg: Drawable? = null

    init {
        // The listener reads mIndex when the tap happens, so setIndex can be called after
        // construction. The context must be a MainActivity, or the cast throws on tap.
        val clickListener = View.OnClickListener {
            (mContext as MainActivity).setFragmentShow(mIndex)
        }
        val inflater = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        // Passing true attaches the inflated views under this FrameLayout, which lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.layout_native_tab_button, this, true)
        val layout = findViewById<View>(R.id.tab_btn_container) as ConstraintLayout
        mImage = findViewById<View>(R.id.tab_btn_default) as ImageView
        mTitle = findViewById<View>(R.id.tab_btn_title) as TextView
        layout.setOnClickListener(clickListener)
    }

    fun setIndex(index: Int) {
        mIndex = index
    }

    fun setUnselectedImage(img: Drawable) {
        mUnselectedImg = img
    }

    fun setSelectedImage(img: Drawable) {
        mSelectedImg = img
    }


    private fun setSelectedColor(selected: Boolean) {
        if (selected) {
            mTitle.setTextColor(resources.getColor(R.color.color_main))
        } else {

            mTitle.setTextColor(resources.getColor(R.color.color_text))

        }
    }

    /**
     * Null leaves the title color unchanged but still shows the unselected image. Only true picks
     * the selected image, and a drawable that was never set clears the icon.
     */
    fun setSelectedButton(selected: Boolean?) {
        if (selected != null) {
            setSelectedColor(selected)
        }

        if (selected == true) {
            mImage.setImageDrawable(mSelectedImg)
        } else {
            mImage.setImageDrawable(mUnselectedImg)
        }
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }
}
