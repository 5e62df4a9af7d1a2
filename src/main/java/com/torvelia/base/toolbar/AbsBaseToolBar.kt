/*
 * Finds a Toolbar in a content view, or inserts one, and sets it up as the screen's title bar. The
 * init block first reuses a Toolbar already present under the known id, which sets hasToolbar.
 * Otherwise it inflates one and places it on top of the content. setupToolbar then applies the
 * title, back navigation, title styling, status-bar padding for transparent screens and a
 * double-tap listener that posts a DoubleClickEvent. The toolbar field is assigned before any
 * setup runs, so the asserting toolBar getter can be used by the setup steps and by subclasses.
 */
package com.torvelia.base.toolbar

import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.torvelia.base.R
import com.torvelia.base.abs.IToolBar
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.DoubleClickEvent
import com.torvelia.base.getActivityFromView
import org.jetbrains.anko.singleLine
import android.support.v7.app.AppCompatActivity

abstract class AbsBaseToolBar(private val isTransparent: Boolean, contentView: View) : IToolBar {

    private var toolbar: Toolbar? = null
    /**
     * This is true only when the content view already held a toolbar. An inserted toolbar leaves
     * it false and gets the default navigation icon.
     */
    final override var hasToolbar = false
        private set


    private fun insertToolbar(group: ViewGroup) {
        toolbar = LayoutInflater.from(group.context).inflate(R.layout.UV, group, false) as Toolbar
        toolBar!!.id = R.id.Pr
        val parent = group.parent
        // A vertical LinearLayout can hold the toolbar directly as its first child. Any other
        // group is wrapped in a new vertical LinearLayout.
        if (group is LinearLayout && group.orientation == LinearLayout.VERTICAL) {
            group.addView(toolBar, 0)
        } else {
            val linearLayout = LinearLayout(group.context)
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.addView(toolBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BarUtils.getActionBarHeight()))
            // If the group has no parent, the wrapper is never attached and the group is not moved
            // into it.
            parent?.run {
                val parentView = this as ViewGroup
                // The group is replaced by the wrapper at the same position, which takes over the
                // group's old layout params.
                val index = parentView.indexOfChild(group)
                parentView.removeView(group)
                parentView.addView(linearLayout, index, group.layoutParams)
                // A height of 0 with weight 1 lets the original group fill the space left below
                // the toolbar.
                linearLayout.addView(group, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , 0, 1f))
            }
        }
    }


    private fun setupToolBarDefaultView(contentView: View) {
        val toolbar = toolBar
        toolbar!!.isClickable = true
        toolbar.isFocusable = true
        val activity = getActivityFromView(contentView)
        if (activity != null && activity is AppCompatActivity) {
            toolbar.title = activity.title
            if (!hasToolbar) {
                toolbar.setNavigationIcon(R.drawable.MU)
            }
            toolbar.setNavigationOnClickListener { v -> activity.onBackPressed() }
            // Reads the support Toolbar's private title TextView by reflection so it can be given
            // an id and styled. getDeclaredField throws if the field does not exist.
            val mTitleTextViewField = Toolbar::class.java.getDeclaredField("mTitleTextView")
            mTitleTextViewField.isAccessible = true
            val titleTextView = mTitleTextViewField.get(toolbar) as TextView?
            if (titleTextView != null) {
                // The id lets BaseToolBarImpl.getTitleView find this view later.
                if (titleTextView.id == View.NO_ID) {
                    titleTextView.id = R.id.Pt
                }
                titleTextView.maxEms = 8
                titleTextView.singleLine = true
                titleTextView.ellipsize = TextUtils.TruncateAt.END
            }
            // On each layout change the title's left edge is placed at (toolbar width − measured
            // width) / 2; for example, 1080 and 300 give 390. The top and bottom keep the new
            // layout bounds.
            titleTextView?.addOnLayoutChangeListener{ v, i, i2, i3, i4, i5, i6, i7, i8 ->
                toolbar.width.let { width->
                    v.layout((width - v.measuredWidth)/2,i2, v.measuredWidth + i ,i4)
                }
            }
        }
    }

    override val toolBar: Toolbar
        get() = toolbar!!

    init {
        // This runs inside the base-class constructor, before subclass fields such as those in
        // BaseToolBarImpl are initialised, so setup here must not rely on them.
        toolbar = contentView.findViewById<Toolbar>(R.id.Pr)
        if (toolbar != null) {
            hasToolbar = true
        } else {
            // When no toolbar is found, the content view is cast to ViewGroup, so a plain View
            // throws ClassCastException here.
            insertToolbar(contentView as ViewGroup)
        }
        setupToolbar(contentView)
    }


    private fun setupToolbar(contentView: View) {
        setupToolBarDefaultView(contentView)
        applyStatusBarPadding()
        DoubleClickToTopHelper.attachDoubleClickListener(toolBar!!){
            EventProxy.postDoubleClick(DoubleClickEvent())
        }

    }


    private fun applyStatusBarPadding() {
        if (isTransparent) {
            val toolbar = toolBar
            // Adds the status bar height to the top padding so toolbar content sits below it. The
            // height grows by the same amount, so the content area keeps its size.
            toolbar.setPadding(toolbar.paddingLeft, toolbar.paddingTop + BarUtils.getStatusBarHeight(),
                toolbar.paddingRight, toolbar.paddingBottom)
            val layoutParams = toolbar.layoutParams
            // WRAP_CONTENT and MATCH_PARENT are negative, so they fall back to the action bar
            // height. For example, a 168 px action bar and a 63 px status bar give minimumHeight
            // 168 and a total height of 231.
            layoutParams.height = if (layoutParams.height < 0)
                BarUtils.getActionBarHeight()
            else
                layoutParams.height
            toolbar.minimumHeight = layoutParams.height
            layoutParams.height = layoutParams.height + BarUtils.getStatusBarHeight()
            toolbar.layoutParams = layoutParams
        }
    }
}
