// Replacement for Anko's view properties (org.jetbrains.anko, not served for the support library): the ones this app sets and reads.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

/**
 * Reads back the colour only of a plain colour background, else 0; Anko's property has no getter
 * and throws.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(v) = setBackgroundColor(v)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException()
    set(v) = setBackgroundResource(v)

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) { background = v }

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException()
    set(v) = setImageResource(v)

var TextView.singleLine: Boolean
    get() = maxLines == 1
    set(v) = setSingleLine(v)

var View.enabled: Boolean
    get() = isEnabled
    set(v) { isEnabled = v }

val View.leftPadding: Int get() = paddingLeft
val View.topPadding: Int get() = paddingTop
val View.rightPadding: Int get() = paddingRight

/**
 * Reads leftMargin, where Anko's getter throws.
 */
var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    get() = leftMargin
    set(v) { leftMargin = v; rightMargin = v }
