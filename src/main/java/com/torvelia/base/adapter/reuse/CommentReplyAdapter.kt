/*
 * Binds ReplyBean rows by sending both bindItem and convert through convertReply. convertReply
 * passes the item and the constructor flags to CommentReplyItemView, registers three child views
 * for item-child click callbacks, and in nested mode sets the visibility of a bottom divider.
 */
package com.torvelia.base.adapter.reuse

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.R
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.widget.CommentReplyItemView

class CommentReplyAdapter(private val isVideoDetailActivity: Boolean,
                          private val replyItemIsNestChildView: Boolean,
                          private val authorId: String?)
    :JBaseAdapter<ReplyBean>(R.layout.UK){

    companion object

    /**
     * This flag is read at bind time, so changing it affects only rows bound afterwards.
     */
    var showBottomDivider = false

    override fun bindItem(holder: JBaseViewHolder, item: ReplyBean) {
        convertReply(holder, item)
    }

    override fun convert(helper: JBaseViewHolder, item: ReplyBean) {
        convertReply(helper, item)
    }

    /**
     * Both bind paths end here.
     */
    protected fun convertReply(helper: JBaseViewHolder, item: ReplyBean) {
        val itemView: View = helper.itemView
        val replyItemView: CommentReplyItemView = itemView.findViewById(R.id.Ov)
        replyItemView.bindData(item, -1, replyItemIsNestChildView,
                isVideoDetailActivity, authorId)
        helper.addOnClickListener(R.id.comment_reply_content_tv)
        helper.addOnClickListener(R.id.comment_reply_praise_tv)
        helper.addOnClickListener(R.id.comment_reply_more_tv)

        // The divider is touched only in nested-child mode, and its visibility is reset on every
        // bind because holders are reused.
        if (replyItemIsNestChildView) {
            val bottomDivider = helper.getView<View>(R.id.Or)
            if (showBottomDivider) {
                bottomDivider.visibility = View.VISIBLE
            } else {
                bottomDivider.visibility = View.GONE
            }
            // With exactly two rows and the flag off, this overrides the GONE set above: the row
            // at position 1 hides the divider and the other row shows it.
            if (dataSize == 2 && !showBottomDivider) {
                bottomDivider.visibility = if (getItemPosition(item) == 1) View.GONE else View.VISIBLE
            }
        }
    }
}
