/*
 * Holds one message notice about a comment, reply or like, built from Gson-mapped fields. Its
 * helpers search other_json_content and my_json_content, which are lists of parts, and each picks
 * the first part of one kind: text (0), image (1) or audio (2). getMyContent calls myImageUrl and
 * myAudioItem to decide which marker to add after the text. cacheInfo builds a SendData from the
 * notice's ids the first time it is read, and it uses getFromType to set the source code.
 */
package com.torvelia.data.model.bean.message

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.SendData
import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.data.model.bean.content.wiki.WikiBlockData
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity
import java.io.Serializable

class CommentEntity(
        var notice_id: String,
        //type:0:评论；1:回复；2:文章；3:工具；4:工具详情点赞评论；5:工具详情点赞回复；6:百科点赞评论(替换原有的type为"0"评论类型)；7:百科点赞回复(替换原有的type为"1"评论类型)
        var type: Int,
        var is_delete: Int,
        var comment_id: String,
        var my_reply_id: String,
        var other_reply_id: String,
        var my_content: String,//如参数为空，则在my_json_content取内容
        var other_content: String,
        var other_user_id: String,
        var time: Long,
        var head: String,
        var nickname: String,
        var art_id: String,
        var art_type: Int,
        var comment_info: CommentBean,
        var user_id: String,
        var art_user_id: String,//文章作者id，用于判断当前登录作者是否为文章作者
        var my_json_content: List<CommentJsonContent>? = null,
        var other_json_content: List<CommentJsonContent>? = null,
        var modules_child_info: WikiBlockData,
        //用于百科详情页面下评论列表当前作者是否为百科作者
        @SerializedName("is_write")
        val isAuthor: Int = 0,
        @SerializedName("game_title_list")
        var userTitle: UserTitleListEntity? = null,//用户当前头衔
        //用于代表该用户授予的头衔，能否在作者列表显示
        @SerializedName("is_show_title")
        val isAuthorizeUser: Int = 0
) : Serializable {
    /**
     * These are the values of the type field. getFromType and cacheInfo branch on them.
     */
    companion object {
        const val TYPE_COMMENT = 0
        const val TYPE_REPLY = 1
        const val TYPE_ARTICLE = 2
        const val TYPE_TOOL = 3
        const val TYPE_TOOL_COMMENT_LIST = 4//优爆介评论内容被赞
        const val TYPE_TOOL_REPLY_LIST = 5//优爆介回复内容被赞
        const val TYPE_COMMENT_POSTS = 6//百科点赞评论
        const val TYPE_COMMENT_POSTS_REPLY = 7//百科点赞回复
    }

    /**
     * Returns the content of the first part with type 0 and skips null entries. For example, parts
     * [image, text "hi", text "yo"] give "hi". A null list, an empty list or a list with no text
     * part gives "".
     */
    fun getOtherContent(): String? {
        if (other_json_content != null && other_json_content!!.isNotEmpty()) {
            for (jsonContent in other_json_content!!) {
                if (jsonContent != null) {
                    //判断类型为文本
                    if (jsonContent.type == 0) {
                        return jsonContent.content
                    }
                }
            }
        }
        return ""
    }

    /**
     * 获取评论中图片url地址
     *
     * @return 图片url地址
     */
    fun getOtherImageUrl(): String {
        // Returns the first image part that has a non-null image. An image part with a null image
        // is skipped and the search goes on.
        other_json_content?.let {
            if (it.isNotEmpty()) {
                for (jsonContent in it) {
                    if (jsonContent != null) {
                        if (jsonContent.type == 1 && jsonContent.image != null) {
                            return jsonContent.image.url
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Collects the url of every part with type 1, in list order, rather than only the first one. A
     * null or empty list gives a new empty list.
     */
    fun getOtherCommentImageUrls(): List<String> {
        val list: List<CommentJsonContent>? = other_json_content
        return if (list == null || list.isEmpty()) {
            mutableListOf()
        } else {
            val result: MutableList<String> = java.util.ArrayList()
            for (jsonContent in list) {
                if (jsonContent.type == 1) {
                    result.add(jsonContent.image.url)
                }
            }
            result
        }
    }

    /**
     * 获取评论中的语音地址
     *
     * @return 语音地址
     */
    fun getOtherAudioItem(): AudioItem? {
        // The loop stops at the first part with type 2, so any later audio parts are ignored. The
        // result stays null when there is no audio part.
        var audioItem: AudioItem? = null
        if (other_json_content != null && other_json_content!!.size > 0) {

            for (jsonContent in other_json_content!!) {
                if (jsonContent != null) {
                    //判断类型为语音
                    if (jsonContent.type == 2) {
                        audioItem = jsonContent.audio
                        break
                    }
                }
            }
        }
        return audioItem
    }

    /**
     * 获取我评论中的文字
     *
     * @return 文字
     */
    fun getMyContent(): String? {
        // Both lookups run before the loop. The image check comes first, so an image marker wins
        // over a voice marker. For example, text "ok" with an image gives "ok[图片]", and text "ok"
        // with an audio part that has a url gives "ok[语音]". With no text part the result is "",
        // even when an image exists.
        val url = myImageUrl

        //获取我评论中的语音
        val audioItem = myAudioItem
        if (my_json_content != null && my_json_content!!.size > 0) {
            for (jsonContent in my_json_content!!) {
                if (jsonContent != null) {
                    if (jsonContent.type == 0) {
                        return if (!TextUtils.isEmpty(url)) {
                            //非空说明图片有值如果图片值为空则不加[图片]二字
                            jsonContent.content + "[图片]"
                        } else {
                            if (audioItem != null && !TextUtils.isEmpty(audioItem.url)) {
                                jsonContent.content + "[语音]"
                            } else {
                                jsonContent.content
                            }
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * This is the same search as getOtherAudioItem, but over my_json_content. Only getMyContent
     * reads it.
     */
    private val myAudioItem: AudioItem?
        /**
         * 获取我评论中的语音地址
         *
         * @return 返回语音地址
         */
        private get() {
            var audioItem: AudioItem? = null
            if (my_json_content != null && my_json_content!!.size > 0) {
                for (jsonContent in my_json_content!!) {
                    if (jsonContent != null) {
                        //判断类型为语音
                        if (jsonContent.type == 2) {
                            audioItem = jsonContent.audio
                            break
                        }
                    }
                }
            }
            return audioItem
        }
    /**
     * Matches getOtherImageUrl for the user's own content. getMyContent only checks whether it is
     * empty.
     */
    val myImageUrl: String
        /**
         * 获取评论中图片url地址
         *
         * @return 图片url地址
         */
        get() {
            if (my_json_content != null && my_json_content!!.size > 0) {
                for (jsonContent in my_json_content!!) {
                    if (jsonContent != null) {
                        //判断类型为图片
                        if (jsonContent.type == 1 && jsonContent.image != null) {
                            return jsonContent.image.url
                        }
                    }
                }
            }
            return ""
        }
    /**
     * Only the value 1 counts as true. The default 0 and any other value give false.
     */
    val isAuthorFlag: Boolean
        get() = isAuthor == 1

    val isAuthorizeUserFlag: Boolean
        get() = isAuthorizeUser == 1
    /**
     * 回复信息体，向服务器上传用户回复时，需要传递此数据
     * 对应评论/回复通知信息
     */

    private var sendData: SendData? = null
    /**
     * The SendData is built on first access and then kept. Fields changed after that are not
     * copied into it. It always sets isReply to true and is_at to 1.
     */
    val cacheInfo: SendData
        get() {
            if (sendData == null) {
                sendData = SendData()
                sendData!!.isReply = true
                sendData!!.id = art_id
                sendData!!.nickname = nickname
                sendData!!.commentId = comment_id
                sendData!!.replyUid = other_user_id
                sendData!!.fromType = getFromType()
                // replyId comes from other_reply_id for types 0, 1, 4, 5 and 7. Types 2, 3 and 6,
                // and any value outside 0–7, get "". For example, type 6 gives replyId "" and
                // fromType 2.
                if (type == TYPE_REPLY || type == TYPE_COMMENT || type == TYPE_TOOL_COMMENT_LIST || type == TYPE_TOOL_REPLY_LIST || type == TYPE_COMMENT_POSTS_REPLY) {
                    sendData!!.replyId = other_reply_id
                } else {
                    sendData!!.replyId = ""
                }
                sendData!!.is_at = 1
            }
            return sendData!!
        }

    /**
     * Types 4 and 5 map to 1, and types 6 and 7 map to 2. Every other value, including 0–3, maps
     * to 0.
     */
    fun getFromType(): Int {
        return when (type) {
            TYPE_TOOL_COMMENT_LIST, TYPE_TOOL_REPLY_LIST -> 1
            TYPE_COMMENT_POSTS, TYPE_COMMENT_POSTS_REPLY -> 2
            else -> 0
        }

    }
}
