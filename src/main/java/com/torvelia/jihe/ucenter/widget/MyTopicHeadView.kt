/*
 * A vertical LinearLayout that fills itself with the view_my_topic_head layout and adds no
 * behaviour of its own. Each of the three constructors repeats the same inflate-then-orient steps,
 * so any change to this setup must be made in all three.
 */
package com.torvelia.jihe.ucenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.galmetec.resources.R

class MyTopicHeadView : LinearLayout {
    constructor(context: Context) : super(context) {
        // Passing this as the root attaches the inflated children directly to this layout, rather
        // than returning a detached view.
        LayoutInflater.from(context).inflate(R.layout.view_my_topic_head, this)
        orientation = LinearLayout.VERTICAL
    }

    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {
        LayoutInflater.from(context).inflate(R.layout.view_my_topic_head, this)
        orientation = LinearLayout.VERTICAL
    }

    constructor(
        context: Context,
        attrSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_my_topic_head, this)
        orientation = LinearLayout.VERTICAL
    }
}
