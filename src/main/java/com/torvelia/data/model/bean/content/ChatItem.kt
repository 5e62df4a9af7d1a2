/*
 * Wraps one chat message for a multi-type list adapter and picks the row layout it uses. Every
 * accessor reads only the first element of content through getMixContent, and returns null, an
 * empty string or -1 when that list is empty. getItemType first splits on whether the message's
 * uid equals UserInfoMgr.uid, then on the content type, and for cards on the card style, giving
 * one of the companion's view-type constants.
 */
package com.torvelia.data.model.bean.content

import android.util.Log
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvelia.Constants
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.IBaseLink
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.ToolEntity
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean
import java.io.Serializable

/**
 * 消息信息
 */
data class ChatItem(
    var id: String,
    var width: Int,
    var height: Int,
    var type: Int,
    var uid: String,
    var receive_uid: String,
    var content: MutableList<ChatItemMixContent>,
    var time: Long,
    var user_info: ChatUser,
    var receive_user_info: ChatUser
) : MultiItemEntity, Serializable {

    //文本
    val contentText: String
        get() {
            // With no content entries this yields an empty string rather than null.
            return this.getMixContent()?.content ?: ""
        }

    //图片地址
    val contentImageUrl: String
        get() {
            // Stays empty when there is no first entry or that entry carries no image.
            var s = ""
            val imageInfo = this.contentImageInfo
            if (imageInfo != null) {
                s = imageInfo.url
            }
            return s
        }

    //图片信息
    val contentImageInfo: CommentImageItem?
        get() {
            return this.getMixContent()?.image
        }


    //数据内容类型
    private val itemContentType: Int
        get() = this.getMixContent()?.type ?: ChatItemMixContent.CONTENT_TYPE_NONE

    //大卡片的类型
    val itemCardStyle: Int
        get() = this.getMixContent()?.style ?: -1

    //工具卡片(入库卡片)
    val itemCardToolData: ToolEntity?
        get() {
            // Returns whatever tool data the first entry holds; the card style is not checked
            // here.
            return this.getMixContent()?.tool;
        }

    //故事集合
    val itemCardAnthologyData: AnthologyInfoBean?
        get() {
            return this.getMixContent()?.anthologyCard
        }

    //文章卡片
    val itemCardArticleData: Article?
        get() {
            return this.getMixContent()?.articleCard
        }

    //矿区卡片
    val itemCardPostsData: InvDataEntity?
        get() = this.getMixContent()?.postsCard

    //pager跳转数据
    val itemPagerData: IBaseLink?
        get() {
            return this.getMixContent()?.pagerData
        }


    //当前数据
    private fun getMixContent(): ChatItemMixContent? {
        // Only index 0 is read, so later entries in content are ignored by every accessor in this
        // class.
        return if (content.isEmpty()) {
            log("getMixContent: empty data---------")
            null
        } else {
            content[0]
        }
    }

    //获取item类型
    override fun getItemType(): Int {
        // A uid equal to UserInfoMgr.uid selects the sender layouts; any other uid selects the
        // receiver layouts.
        return if (UserInfoMgr.uid == uid) this.getSenderItemType() else this.getReceiverItemType()
    }


    //私信：对方用户类型
    private fun getReceiverItemType(): Int {
        // Content types 2 (audio) and 3 (video), and the -1 of an empty list, have no layout and
        // become CHAT_ITEM_TYPE_NONE.
        return when (this.itemContentType) {
            0 -> RECEIVER_ITEM_TYPE_TEXT
            1 -> RECEIVER_ITEM_TYPE_IMAGE
            //大卡片
            4 -> this.getReceiverCardItemType()
            else -> {
                log("getReceiverItemType: no receiver data---------")
                CHAT_ITEM_TYPE_NONE
            }
        }
    }

    //对方的大卡片
    private fun getReceiverCardItemType(): Int {
        // Card styles are renumbered into view types. For example, style 2 (post) gives 11 here
        // and 5 on the sender side, so style values and view types must not be mixed. Style -1
        // from an empty list, or the field default 0, gives CHAT_ITEM_TYPE_NONE.
        return when (this.itemCardStyle) {
            //文章
            1 -> RECEIVER_ITEM_TYPE_CARD_ARTICLE
            //帖子
            2 -> RECEIVER_ITEM_TYPE_CARD_POSTS
            //合集
            3 -> RECEIVER_ITEM_TYPE_CARD_ANTHOLOGY
            //入库
            4 -> RECEIVER_ITEM_TYPE_CARD_TOOL
            else -> {
                log("getReceiverCardItemType: no receiver card style---------")
                CHAT_ITEM_TYPE_NONE
            }
        }
    }

    //私信：自己用户类型
    private fun getSenderItemType(): Int {
        // Uses the same content-type cases as getReceiverItemType but returns the sender
        // constants.
        return when (this.itemContentType) {
            0 -> SENDER_ITEM_TYPE_TEXT
            1 -> SENDER_ITEM_TYPE_IMAGE
            //大卡片
            4 -> this.getSenderCardItemType()
            else -> {
                log("getSenderItemType: no sender data---------")
                CHAT_ITEM_TYPE_NONE
            }
        }
    }

    //自己的大卡片
    private fun getSenderCardItemType(): Int {
        return when (this.itemCardStyle) {
            //文章
            1 -> SENDER_ITEM_TYPE_CARD_ARTICLE
            //帖子
            2 -> SENDER_ITEM_TYPE_CARD_POSTS
            //合集
            3 -> SENDER_ITEM_TYPE_CARD_ANTHOLOGY
            //入库
            4 -> SENDER_ITEM_TYPE_CARD_TOOL
            else -> {
                log("getSenderCardItemType: no sender card style---------")
                CHAT_ITEM_TYPE_NONE
            }
        }
    }

    /**
     * Writes only when Constants.isFlagOff() is true (never).
     */
    private fun log(msg: String) {
        if(Constants.isFlagOff()){
            Log.e("test",msg)
        }
    }

    /**
     * All twelve view types must stay distinct. Each receiver constant is its sender counterpart
     * plus 6, e.g. SENDER_ITEM_TYPE_IMAGE 1 and RECEIVER_ITEM_TYPE_IMAGE 7.
     */
    companion object {

        /**
         * Returned for any content type or card style without a layout, so -1 can reach the
         * adapter.
         */
        const val CHAT_ITEM_TYPE_NONE = -1

        //自己
        const val SENDER_ITEM_TYPE_TEXT = 0//文本
        const val SENDER_ITEM_TYPE_IMAGE = 1//图片

        const val SENDER_ITEM_TYPE_CARD_TOOL = 2//入库
        const val SENDER_ITEM_TYPE_CARD_ANTHOLOGY = 3//合集
        const val SENDER_ITEM_TYPE_CARD_ARTICLE = 4//文章
        const val SENDER_ITEM_TYPE_CARD_POSTS = 5//帖子(矿区)

        //对方用户
        const val RECEIVER_ITEM_TYPE_TEXT = 6//文本
        const val RECEIVER_ITEM_TYPE_IMAGE = 7//图片

        const val RECEIVER_ITEM_TYPE_CARD_TOOL = 8//入库
        const val RECEIVER_ITEM_TYPE_CARD_ANTHOLOGY = 9//合集
        const val RECEIVER_ITEM_TYPE_CARD_ARTICLE = 10//文章
        const val RECEIVER_ITEM_TYPE_CARD_POSTS = 11//帖子
    }

}
