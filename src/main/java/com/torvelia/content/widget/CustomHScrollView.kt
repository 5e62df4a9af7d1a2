// Horizontally scrolling row of the composer's picked pictures (SendTopicActivity).
package com.torvelia.content.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class CustomHScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : HorizontalScrollView(context, attrs, defStyle)
