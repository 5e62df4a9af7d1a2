/*
 * Binds contact rows and sends each tap either to a chat screen or into a pending share. bindItem
 * fills the avatar, nickname and title flag and hooks the row click to itemRootViewClick. When
 * shareChatInfo is set, the tapped user is copied into simpleUserInfo, attached to the share info
 * and announced through two events.
 */
package com.torvelia.jihe.message.adapter

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.reuse.HoverTitleBaseAdapter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.ClosePageEvent
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.highlightKeywords
import com.torvelia.base.loadImage
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.widget.UserTitleFlagView
import com.torvelia.data.model.bean.HoverItemEntity
import com.torvelia.data.model.bean.ucenter.SimpleUserInfo
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.data.model.share.ShareToChatInfo
import com.torvelia.jihe.message.R
import com.torvelia.library.widget.image.ShapedImageView

/**
 * 消息页面 联系人列表adapter
 */
class ContactsAdapter(
    /**
     * 是否为搜索结果
     */
    private val isSearch: Boolean = false
) : HoverTitleBaseAdapter<UsersListBean>(R.layout.message_fragment_contacts_item) {

    /**
     * Read only when isSearch is true, so setKeyWord must be called before rows bind in that mode
     * or the lateinit access throws.
     */
    private lateinit var mKeyWords: Array<String>
    /**
     * One instance is reused for every share tap: each tap overwrites its fields and hands this
     * same object to shareChatInfo.
     */
    private var simpleUserInfo = SimpleUserInfo()

    /**
     * 不为null时，点击联系人即把分享内容发给该用户
     */
    var shareChatInfo: ShareToChatInfo? = null

    override fun bindItem(
        helper: JBaseViewHolder,
        item: HoverItemEntity<UsersListBean>
    ) {
        // Rows whose entity has no value are left unbound.
        val value = item.value ?: return
        helper.itemView.findViewById<ShapedImageView>(R.id.iv_contacts_head_portraits).loadImage(
            value.avatarPath,
            0,
            R.mipmap.ic_default_avatar,
            imageType = Constants.IMAGE_TYPE_50_AND_50
        )
        // In search mode the nickname goes through keyword highlighting, and a null result shows
        // as an empty string.
        helper.itemView.findViewById<TextView>(R.id.tv_contacts_nick_name).text =
            if (isSearch) buildHighlightText(value.nick, mKeyWords) else value.nick
        helper.itemView.findViewById<UserTitleFlagView>(R.id.view_user_title_flag)
            .bind(value.userTitle, true, false)
        helper.getView<View>(R.id.contacts_item_root).setOnClickListener {
            itemRootViewClick(value)
        }
    }

    private fun itemRootViewClick(bean: UsersListBean) {
        if (shareChatInfo == null) {
            runIfLoggedIn {
                ARouter.getInstance().build("/message/chat/activity")
                    .withString("receive_user_id", bean.userId)
                    .withString("nickname", bean.nick)
                    .navigation()
            }

        } else {
            // The fields are filled before userInfo is assigned, so the share event carries the
            // tapped user.
            fillShareUser(bean)
            shareChatInfo?.run {
                userInfo = simpleUserInfo
                // The share event is posted before the close-page event.
                EventProxy.post(ShareToChatEvent(this))//发送事件通知已选择分享用户，可以关闭联系人列表页面，发起分享操作
                EventProxy.post(ClosePageEvent())
            }
        }
    }

    private fun fillShareUser(bean: UsersListBean) {
        simpleUserInfo.head = bean.avatarPath
        simpleUserInfo.nickname = bean.nick
        simpleUserInfo.userId = bean.userId
    }

    /**
     * Replaces any earlier keywords with a single-element array.
     */
    fun setKeyWord(keyWord: String) {
        mKeyWords = arrayOf(keyWord)
    }

    /**
     * 高亮显示关键字，结果为null时返回空字符串
     */
    private fun buildHighlightText(text: String?, keyWords: Array<String>): CharSequence {
        return highlightKeywords(text, keyWords, "#3987F4") ?: ""
    }

}
