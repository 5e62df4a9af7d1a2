/*
 * Fills in an empty-state view by finding fixed child ids inside the view given to the
 * constructor: an image, a description, a secondary description and a retry button. Each setter
 * does its own lookup, so the setters can be called in any order.
 */
package com.torvelia.base.adapter

import android.support.annotation.DrawableRes
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torvelia.base.R

class JAdapterEmptyOperator(val emptyView: View) {

    fun setEmptyImage(@DrawableRes imageRes: Int) {
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(imageRes)
    }

    fun setEmptyDesc(desc: String) {
        val tvDesc = emptyView.findViewById<TextView>(R.id.tv_empty_desc)
        tvDesc.text = desc
    }

    fun setEmptyHighDesc(highDesc: String) {
        val tvHighDesc = emptyView.findViewById<TextView>(R.id.tv_empty_high_desc)
        tvHighDesc.text = highDesc
        // An empty string hides the secondary line with GONE, so it takes no space; any other text
        // shows it.
        emptyView.findViewById<TextView>(R.id.tv_empty_high_desc)
                .visibility = if (TextUtils.isEmpty(highDesc)) View.GONE else View.VISIBLE
    }

    fun setRetryText(btnText: String) {
        val button = emptyView.findViewById<Button>(R.id.tv_empty_retry)
        button.text = btnText
        // The button shows only when it has a label, so an empty label removes the retry action
        // from the page.
        emptyView.findViewById<Button>(R.id.tv_empty_retry)
                .visibility = if (TextUtils.isEmpty(btnText)) View.GONE else View.VISIBLE
    }

    /**
     * This only attaches the listener; whether the button shows is decided by setRetryText.
     */
    fun setRetryClickListener(listener: View.OnClickListener) {
        emptyView.findViewById<Button>(R.id.tv_empty_retry).setOnClickListener(listener)
    }
}
