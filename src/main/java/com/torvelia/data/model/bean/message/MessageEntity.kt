/*
 * Holds one message-list entry and is Serializable so it can be passed whole. Gson maps
 * is_show_title and game_title_list onto renamed fields. The certification flag is private and is
 * read only through the two accessors below.
 */
package com.torvelia.data.model.bean.message

import com.google.gson.annotations.SerializedName
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity
import java.io.Serializable

/**
 * @desc 消息类型
 */
class MessageEntity(
    var msg_id: String,
    var type: Int,
    var is_red_dot: Int,  //(0 无红点,1 有红点)
    var title: String,
    var icon: String,
    var content: String,
    var time: Long,
    var push_user_id: String,
    var type_name: String,
    var red_cnt: String,   //消息数量
    var chat_type: Int,   //(type=1点赞或评论cht_type=3 回复评论CHT_type=6 分享动态)
    @SerializedName("is_show_title")
    private val isShowUserCertifyIdentity: Int = 0,
    @SerializedName("game_title_list")
    var userTitle: UserTitleListEntity? = null
) : Serializable {
    /**
     * Codes for the type field: 1 like or comment, 2 new follower, 3 review, 4 system message.
     */
    companion object {
        /**
         *  1    点赞或评论消息
         */
        const val TYPE_COMMENT = 1

        /**
         *  2    新增关注
         */
        const val TYPE_FANS = 2

        /**
         *  3    审核消息
         */
        const val TYPE_APPROVAL = 3

        /**
         *  4    系统消息
         */
        const val TYPE_SYSTEM = 4
    }

    /**
     * Returns the raw flag value, which is 0 when it is not set.
     */
    fun isShowUserCertifyIdentity(): Int {
        return isShowUserCertifyIdentity
    }

    /**
     * True only when the flag is exactly 1; 0 or any other value gives false.
     */
    fun isDisplayCertifyIdentity(): Boolean {
        return isShowUserCertifyIdentity == 1
    }
}
