/*
 * Binds reply rows through CommentReplyItemView and registers their more, praise and content views
 * as child click targets. remove finds the stored reply that has the same comment_reply_id. It
 * hands that reply to master.showReply, then removes that same stored instance from the list.
 */
package com.torvelia.content.adapter

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.content.R
import com.torvelia.content.view.IUserReplyView
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.widget.CommentReplyItemView

class UserReplyListAdapter_1_0_3(private val  master: IUserReplyView):
    JBaseAdapter<ReplyBean>(R.layout.atd) {


    override fun bindItem(helper: JBaseViewHolder, item: ReplyBean) {
        // The value from master.getCommentText() is passed in as currentUserId.
        helper.itemView.findViewById<CommentReplyItemView>(R.id.arN).bindData(item, helper.adapterPosition,false,currentUserId = master.getCommentText())
        helper.addOnClickListener(R.id.comment_reply_more_tv)
        helper.addOnClickListener(R.id.comment_reply_praise_tv)
        helper.addOnClickListener(R.id.comment_reply_content_tv)
    }

    override fun remove(t: ReplyBean) {
        for(it in mData){
           // Matching by id lets a caller pass a copy and still remove the list's own instance.
           // Breaking right after super.remove stops iteration over the modified list.
           if (it.comment_reply_id != t.comment_reply_id) continue;
            master.showReply(it)
            super.remove(it)
            break
        }
    }
}
