/*
 * Shows a user's comments as list rows and edits that in-memory list in place when a reply is
 * added or removed, a reply's point state is toggled, or a comment is deleted. Each change is
 * followed by notifyDataSetChanged, so the whole list redraws. Two setters feed every bind.
 * setItemChildClickListener must be called before the first row is bound. setDarkMode decides
 * whether each row is recolored. Loading data through setNewData also tells master whether any
 * comments exist.
 */
package com.torvelia.content.adapter

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.reuse.CommentReplyItemChildClickListener
import com.torvelia.content.R
import com.torvelia.content.view.ICommentCountOperator
import com.torvelia.content.view.IUserCommentView
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.library.widget.text.ExpandableTextView
import com.torvelia.widget.CommentItemView
import org.jetbrains.anko.backgroundColor

/**
 * Desc: 用户评论列表
 */
class UserCommentAdapter(private val master: IUserCommentView):
    JBaseAdapter<CommentBean>(R.layout.asU) {

    /**
     * Read on every bind, so it only affects rows bound after setDarkMode is called.
     */
    private  var darkMode: Boolean = false
    /**
     * bindItem reads this, so binding a row before setItemChildClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemChildClickListener: CommentReplyItemChildClickListener

    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    override fun bindItem(helper: JBaseViewHolder, item: CommentBean) {
        if(darkMode) {
            // A color value of 0 is fully transparent, so the row shows whatever lies behind the
            // list.
            helper.itemView.findViewById<ConstraintLayout>(R.id.amZ).backgroundColor = 0
            helper.getView<TextView>(R.id.PV).setTextColor(Color.WHITE)
            helper.getView<TextView>(R.id.comment_content).setTextColor(Color.WHITE)
            // parseColor reads the #AARRGGBB form, so the leading byte is alpha and the two
            // divider views come out translucent.
            val blackColor = Color.parseColor("#33bfbfbf")
            helper.getView<View>(R.id.PS).setBackgroundColor(blackColor)
            helper.getView<View>(R.id.ajK).setBackgroundColor(blackColor)
        }
        val index = getItemPosition(item)
        helper.itemView.findViewById<CommentItemView>(R.id.ajk).bindData(item,
            master.getCommentText(), itemChildClickListener,index,true,darkMode)
        helper.setGone(R.id.amf, item.commentIsAccepted())
        helper.itemView.tag = item //将 bean 设置给 itemView 保存
        val contentView = helper.getView<ExpandableTextView>(R.id.comment_content)
        // Only content that cannot expand is registered as a child click target. Expandable
        // content instead has any click listener left on the reused view cleared.
        if (!contentView.isExpandable) {
            helper.addOnClickListener(R.id.comment_content)
        } else {
            contentView.setOnClickListener(null)
        }
        helper.addOnClickListener(R.id.akz)
        helper.addOnClickListener(R.id.tv_comment_praise)
        helper.addOnClickListener(R.id.aky)
        helper.addOnClickListener(R.id.akx)
        helper.addOnClickListener(R.id.comment_more_reply)
    }

    /**
     * A null or empty id returns without any change. Otherwise only the first comment whose
     * comment_id matches is updated.
     */
    fun addReply(commentId: String?, r: ReplyBean) {
        if (TextUtils.isEmpty(commentId)) return
        // When mData is empty, 0..-1 is an empty range and the loop does not run.
        for (i in 0..(mData.size - 1)) {
            if (!mData[i].comment_id.equals(commentId)) continue
            val bean = mData[i]
            /*添加评论之后应该将该评论的状态注销*/
            bean.reply_count++;
            bean.resetSendData();
            val replyList = mData[i].reply_list
            // If reply_list is null, reply_count still goes up but the reply is not stored.
            replyList?.add(r)
            notifyDataSetChanged()
            break
        }
    }

    /**
     * reply_count on the matching comment is decremented whether or not a reply is actually found
     * in its list.
     */
    fun removeReply(commentId: String?, r: ReplyBean) {
        if (TextUtils.isEmpty(commentId)) return
        for (i in 0..(mData.size - 1)){
            if (!mData[i].comment_id.equals(commentId)) continue
            val bean  = mData[i]
            bean.reply_count--
            val replyList = mData[i].reply_list
            // Equality removal runs first. If it fails, for example on a separate object carrying
            // the same comment_reply_id, the code falls back to matching by id. A null list skips
            // both steps.
            if (replyList?.remove(r) != true && replyList != null && !replyList.isEmpty()){
                for(reply in replyList) {
                    if (reply.comment_reply_id == r.comment_reply_id) {
                        // Removing while iterating is only tolerated because the loop breaks at
                        // once, before the iterator advances again.
                        replyList.remove(reply);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
            break;
        }
    }

    /**
     * Only the first comment with this id is searched, and the list is redrawn even when nothing
     * matched.
     */
    fun toggleReplyPoint(commentId: String, replyId: String) {
        for(comment in mData) {
            if (commentId != comment.comment_id) continue
            val replyList = comment.reply_list
            if (replyList != null && !replyList.isEmpty()) {
                for (r in replyList) {
                    if (replyId != r.comment_reply_id) continue
                    r.tempTogglePoint()// 先临时切换状态
                    break
                }
            }
            break
        }
        notifyDataSetChanged()
    }


    /**
     * A comment that still has replies stays in the list, marked with is_delete = 1, so its
     * replies stay visible. Otherwise it is dropped and master, which must implement
     * ICommentCountOperator, is told.
     */
    override fun remove(t: CommentBean) {
        for (i in 0..(mData.size - 1)) {
            if (mData[i].comment_id.equals(t.comment_id)) {
                if(mData[i].reply_count > 0){
                    var commentBean = mData[i]
                    commentBean.is_delete = 1
                    notifyDataSetChanged()
                }else {
                    (master as ICommentCountOperator).apply {
                        // Removing a comment always reports onCommentRemoved.
                        onCommentRemoved()
                    }
                    mData.remove(t)
                    notifyDataSetChanged()
                }
                break
            }
        }
    }

    /**
     * A null or empty list reports no comments to master, for example to hide the all-comments
     * section.
     */
    override fun setNewData(data: List<CommentBean>?) {
        super.setNewData(data)
        master.setAllCommentsVisible(data != null && !data.isEmpty())
    }

    /**
     * Must be called before the adapter binds any row.
     */
    fun setItemChildClickListener(itemChildClickListener: CommentReplyItemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener
    }

}
