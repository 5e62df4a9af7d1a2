/*
 * Shows the comments of a post, each drawn by a CommentItemView, and keeps their reply lists in
 * step with local actions. Both bindItem and convert go through bindComment, which passes the
 * author id, the click listener and the item's position to the view, then registers the child
 * views whose taps the adapter reports. addReply, removeReply and toggleReplyPoint change the
 * beans in mData in place and then redraw the whole list. setItemChildClickListener must be called
 * before the first bind, because the lateinit listener throws if read unset; setAuthorId only
 * affects binds made after it.
 */
package com.torvelia.jihe.community.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.reuse.CommentReplyItemChildClickListener
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.jihe.community.R
import com.torvelia.library.widget.text.ExpandableTextView
import com.torvelia.widget.CommentItemView

class PostsDetailReplyAdapter : JBaseAdapter<CommentBean>(R.layout.communityLayout11) {

    private lateinit var itemChildClickListener: CommentReplyItemChildClickListener
    private var authorId = ""

    override fun bindItem(holder: JBaseViewHolder, item: CommentBean) {
        bindComment(holder, item)
    }

    protected fun bindComment(helper: JBaseViewHolder, item: CommentBean) {
        val itemView = helper.itemView
        // This writes to the shared bean itself, so the value stays on the item after binding.
        item.fromType = 2
        if (itemView is CommentItemView) {
            // This is the item's index in the adapter data, handed to the view together with the
            // listener.
            val itemPosition = getItemPosition(item)
            itemView.bindData(
                item, authorId, itemChildClickListener, itemPosition,
                canExpand = true
            )

            helper.addOnClickListener(R.id.comment_layout)
            helper.addOnClickListener(R.id.comment_reply)
            helper.addOnClickListener(R.id.tv_comment_praise)
            helper.addOnClickListener(R.id.comment_more_reply)
            helper.addOnClickListener(R.id.comment_more)
            val contentTv: ExpandableTextView = helper.getView(R.id.comment_content)
            // Holders are reused, so an expandable text view has its listener cleared here, which
            // keeps a listener set by an earlier bind from staying on it.
            if (!contentTv.isExpandable) helper.addOnClickListener(R.id.comment_content)
            else contentTv.setOnClickListener(null)
        }
    }

    override fun convert(helper: JBaseViewHolder, item: CommentBean) {
        bindComment(helper, item)
    }

    fun setAuthorId(authorId: String) {
        this.authorId = authorId
    }

    fun addReply(commentId: String?, replyBean: ReplyBean?) {
        // A null or empty comment id leaves the data unchanged and triggers no redraw.
        if (TextUtils.isEmpty(commentId)) return
        if (mData.isNotEmpty()) {
            // Only the first comment whose id matches is updated.
            for (index in 0..(mData.size - 1)) {
                //修改子评论回复条数
                if (mData[index].comment_id.equals(commentId)) {
                    mData[index].reply_count += 1
                    mData[index].resetSendData()
                    // The count goes up even when no bean is given or the comment has no reply
                    // list, because then nothing is appended.
                    replyBean?.let {
                        val list = mData[index].reply_list
                        list?.let {
                            list.add(replyBean)
                        }
                    }
                    notifyDataSetChanged()
                    break
                }
            }
        }
    }

    fun removeReply(commentId: String?, replyBean: ReplyBean) {
        if (TextUtils.isEmpty(commentId)) return
        if (mData.isNotEmpty()) {
            for (index in 0..(mData.size - 1)) {
                if (mData[index].comment_id.equals(commentId)) {
                    //修改子评论回复条数
                    mData[index].reply_count -= 1

                    //修改子评论列表信息
                    var list = mData[index].reply_list
                    // Removal first tries equals; the count above has already dropped by one,
                    // whether or not a reply is found.
                    val boo = list != null && list.remove(replyBean)
                    if (!boo && !(list == null || list.isEmpty())) {
                        // Not removed by equality: fall back to matching the reply id
                        for (reply in list) {
                            // This removes inside a for-each loop, but it breaks right away, so
                            // the iterator is never advanced after the change.
                            if (reply.comment_reply_id == replyBean.comment_reply_id) {
                                list.remove(reply)
                                break
                            }
                        }
                    }
                    notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * Only the first comment with a matching id is searched, and the list is redrawn even when
     * nothing matched.
     */
    fun toggleReplyPoint(commentId: String, replyId: String) {

        //修改子评论列表信息
        for (odlComment in mData) {
            if (commentId != odlComment.comment_id) continue
            var list = odlComment.reply_list
            if (list == null || list.isEmpty()) {
                break
            }

            for (reply in list) {
                if (replyId != reply.comment_reply_id) continue
                reply.tempTogglePoint()
                break
            }
            break
        }

        notifyDataSetChanged()
    }

    fun setItemChildClickListener(itemChildClickListener: CommentReplyItemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener
    }
}
