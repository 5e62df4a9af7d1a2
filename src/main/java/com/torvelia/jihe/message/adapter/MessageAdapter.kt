// Message list adapter (missing from the first commit): one MessageEntity row per notice or chat, with an unread badge and a slide-out delete button.
package com.torvelia.jihe.message.adapter

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.MessageOpenedEvent
import com.torvelia.base.loadImage
import com.torvelia.base.widget.UserTitleFlagView
import com.torvelia.data.model.bean.message.MessageEntity
import com.torvelia.jihe.message.R
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView

/**
 * Rows of type 1 to 4 are notices (deleted by msg_id, delete type 0); any other type is a chat
 * with push_user_id (deleted by that uid, delete type 1). The row is two children wide: the content,
 * as wide as the screen, and the delete button that SlideRecycleView slides into view.
 */
class MessageAdapter : JBaseAdapter<MessageEntity>(R.layout.message_item_list) {

    interface OnDeleteClickLister {
        fun onDeleteClick(view: View, position: Int, msgId: String, type: Int)
    }

    interface OnReadRedPointClickListener {
        fun onReadRedPointClick(type: Int, count: Int)
    }

    private var deleteClickListener: OnDeleteClickLister? = null
    private var readRedPointClickListener: OnReadRedPointClickListener? = null

    fun setOnDeleteClickListener(listener: OnDeleteClickLister) {
        deleteClickListener = listener
    }

    fun setOnReadRedPointClickListener(listener: OnReadRedPointClickListener) {
        readRedPointClickListener = listener
    }

    fun hasRedDot(): Boolean = data.any { it.is_red_dot == 1 }

    private fun isChat(item: MessageEntity) = item.type !in MessageEntity.TYPE_COMMENT..MessageEntity.TYPE_SYSTEM

    override fun bindItem(helper: JBaseViewHolder, item: MessageEntity) {
        // A reused row may still be slid open.
        helper.itemView.scrollTo(0, 0)
        val content = helper.getView<View>(R.id.cl_message_content)
        content.layoutParams.width = mContext.resources.displayMetrics.widthPixels
        helper.getView<ShapedImageView>(R.id.iv_message_icon)
            .loadImage(item.icon, 0, R.mipmap.ic_default_avatar, imageType = Constants.IMAGE_TYPE_50_AND_50)
        helper.setText(R.id.tv_message_title, item.title)
            .setText(R.id.tv_message_content, item.content)
            .setText(R.id.tv_message_time, DateUtil.formatDateOrRelative(item.time))
        helper.getView<UserTitleFlagView>(R.id.view_user_title_flag).bind(item.userTitle, true, false)
        helper.getView<TextView>(R.id.tv_message_red_count).apply {
            visibility = if (item.is_red_dot == 1) View.VISIBLE else View.GONE
            text = item.red_cnt
        }
        content.setOnClickListener { onRowClick(helper.adapterPosition - headerLayoutCount, item) }
        helper.getView<View>(R.id.tv_message_delete).setOnClickListener {
            deleteClickListener?.onDeleteClick(it, helper.adapterPosition - headerLayoutCount,
                if (isChat(item)) item.push_user_id else item.msg_id, if (isChat(item)) 1 else 0)
        }
    }

    private fun onRowClick(position: Int, item: MessageEntity) {
        if (item.is_red_dot == 1) {
            item.is_red_dot = 0
            refreshNotifyItemChanged(position)
            readRedPointClickListener?.onReadRedPointClick(item.type, item.red_cnt.toIntOrNull() ?: 0)
        }
        when (item.type) {
            // The comment list is a tab of the message container.
            MessageEntity.TYPE_COMMENT -> EventProxy.postMessageOpened(MessageOpenedEvent())
            MessageEntity.TYPE_FANS -> {}
            MessageEntity.TYPE_APPROVAL -> ARouter.getInstance().build("/message/approval/activity").navigation()
            MessageEntity.TYPE_SYSTEM -> ARouter.getInstance().build("/message/systemnotify/activity").navigation()
            else -> ARouter.getInstance().build("/message/chat/activity")
                .withString("receive_user_id", item.push_user_id)
                .withString("nickname", item.title)
                .navigation()
        }
    }
}
