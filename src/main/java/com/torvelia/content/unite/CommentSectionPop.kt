/*
 * Shows a full-screen, dimmed action sheet for one comment or reply, with copy, detail, delete,
 * report and cancel buttons. The companion show() builds the popup, calls bindData to store the
 * item, operator and text in lateinit fields, and then displays it. bindContent and onClick read
 * those fields, so bindData must run before the content is bound or any button is tapped.
 * bindContent wires all five buttons to onClick, puts each action's payload in the button's tag
 * and picks which buttons are visible.
 */
package com.torvelia.content.unite

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvelia.base.activity.JBaseActivity
import com.torvelia.base.showToast
import com.torvelia.base.view.ICommentDirectOperation
import com.torvelia.base.window.popup.BasePopup
import com.torvelia.content.R
import com.torvelia.data.model.bean.ReportInfo
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ICommentRelate
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.library.util.ApiUtil
import com.torvelia.library.util.ClipboardUtils

class CommentSectionPop(context: Context): BasePopup<CommentSectionPop>(),View.OnClickListener {

    init {
        setContentLayout(context,R.layout.atq)
    }

    override fun initViews() {
    }

    override fun bindContent(contentView: View, popup: CommentSectionPop) {
        with(contentView) {
            val layoutCopy = findViewById<TextView>(R.id.aqY)
            val detailTv = findViewById<TextView>(R.id.ara)
            val deleteTv = findViewById<TextView>(R.id.aqZ)
            val reportTv = findViewById<TextView>(R.id.arb)

            layoutCopy.setOnClickListener(this@CommentSectionPop)
            detailTv.setOnClickListener(this@CommentSectionPop)
            deleteTv.setOnClickListener(this@CommentSectionPop)
            reportTv.setOnClickListener(this@CommentSectionPop)
            findViewById<TextView>(R.id.ajN).setOnClickListener(this@CommentSectionPop)

            // Payloads travel in view tags, and onClick casts them back. The detail tag must be a
            // CommentBean and the report tag a ReportInfo whenever those buttons can be tapped.
            detailTv.tag = data.popCommentObj()
            deleteTv.tag = data
            reportTv.tag = data.getReportInfo()

            // Detail shows only when the operator's code is non-zero and the item is not a
            // ReplyBean. Code 0 hides it for any item, and code 1 with a ReplyBean hides it too.
            detailTv.visibility = if (operator.getDirectOperationCode() == 0) {
                View.GONE
            } else {
                if (data !is ReplyBean) View.VISIBLE else View.GONE
            }

            // The user's own comments get delete, unless already deleted, but never report. Other
            // people's comments get report but never delete.
            if (data.isCommentByMyself()) {
                deleteTv.visibility = if (data.isCommentDelete()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                reportTv.visibility = View.GONE
            } else {
                deleteTv.visibility = View.GONE
                reportTv.visibility = View.VISIBLE
            }
        }
    }


    private lateinit var operator: ICommentDirectOperation
    private lateinit var data: ICommentRelate
    private lateinit var content: String

    fun bindData(data: ICommentRelate, operator: ICommentDirectOperation): CommentSectionPop {
        this.operator = operator
        this.data = data
        // The !! throws if the item has no real content, so bindData fails before the popup is
        // created.
        this.content = data.getRealContent()!!
        return this
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.aqY -> {
                ClipboardUtils.copyText(content)
                showToast("已复制到剪贴板")
            }
            R.id.ara -> {
                operator.handleCommentDirect(v.tag as CommentBean)
            }
            R.id.aqZ -> {
                operator.sendDirectMessage(v.context,v.tag)
            }
            R.id.arb -> {
                operator.onReportRequested( v.tag as ReportInfo)
            }
            R.id.ajN -> {
                dismiss()
            }
            else -> {
            }
        }
        // Runs after every branch, so each tap, including an unmatched id, closes the popup.
        dismiss()
    }

    companion object {
        fun show(anchor: View, data: ICommentRelate, operator: ICommentDirectOperation) {

            // a flagged anchor only has its flag cleared; the popup is not shown
            if (anchor.getTag(R.id.aoH) as Boolean? == true) {
                anchor.setTag(R.id.aoH, false)
            } else {
                val pop = CommentSectionPop(anchor.context)
                        .bindData(data, operator)
                        .setAnchorView(anchor)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setAnimationStyle(R.style.Xg)
                        .setDimBackground(true)
                        .setDimAmount(.6f)
                        .create()
                // The anchor's context must be a JBaseActivity, or this cast throws.
                val parentView = (anchor.context as JBaseActivity<*, *>).getContentView2()
                // From API N the popup drops down from the content view. On older versions it is
                // shown at y equal to minus that view's height, so a 1920 px view gives y = -1920.
                if (ApiUtil.isSdkAtLeast(Build.VERSION_CODES.N)) {
                    pop.showAsDropDown(parentView)
                } else {
                    pop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, -parentView.height)
                }
                // Tapping the area outside the buttons dismisses the popup.
                pop.contentView.setOnClickListener { pop.dismiss() }
            }
        }
    }

}
