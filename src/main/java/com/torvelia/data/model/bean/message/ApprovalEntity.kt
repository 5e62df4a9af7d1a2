/*
 * Carries one serializable notice record with numeric type codes, flag fields and a list of typed
 * content blocks. Each block getter scans json_content in order and returns at the first match, so
 * later blocks of the same type are ignored. getRealContent first calls the image and audio
 * getters, then appends a marker to the content of the first text block.
 */
package com.torvelia.data.model.bean.message

import android.text.TextUtils
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.data.model.bean.content.wiki.WikiBlockData
import java.io.Serializable

class ApprovalEntity(
    var notice_id: String,
    var type: Int,
    var is_delete: Int,
    var comment_id: String,
    var art_id: String,
    var accepted_user_id: String,
    var time: Long,
    var head: String,
    var nickname: String,
    var content: String,
    var art_type: Int,
    var art_user_id: String,
    var invitation_id: String,
    var is_write: Int = 0,
    val is_show_title: Int = 0,
    var comment_info: CommentBean,
    var json_content: List<CommentJsonContent>,
    var modules_child_info: WikiBlockData
) : Serializable {
    companion object {
        const val TYPE_ARTICLE = 0

        const val TYPE_COMMENT = 1

        const val TYPE_POSTS_COMMENT = 2

        const val TYPE_POSTS = 3

        const val TYPE_TOOL_COMMENT = 4

    }

    /**
     * The flags is_write and is_show_title count as true only when equal to 1; the default 0 and
     * any other value give false.
     */
    fun isAuthor(): Boolean {
        return 1 == is_write
    }

    fun isAuthorizeUser(): Boolean {
        return 1 == is_show_title
    }

    // Audio of the first audio block (type 2), if any
    fun getAudioItem(): AudioItem? {
        var audioItem: AudioItem? = null
        if (this.json_content != null) {
            val size = this.json_content.size
            if (size > 0) {
                // Null blocks are skipped; with no audio block the result is null.
                for (commentJsonContent in this.json_content) {
                    commentJsonContent?.let {
                        if (2 == commentJsonContent.type) {
                            return commentJsonContent.audio
                        }
                    }
                }
            }
        }
        return audioItem
    }

    // Url of the first image block (type 1), or an empty string
    fun getImageUrl(): String {
        val imageUrl = ""
        if (json_content != null && json_content.size > 0) {
            for (commentJsonContent in json_content) {
                commentJsonContent?.apply {
                    // An image block with a null image is passed over, so a later image block can
                    // still supply the url.
                    if (1 == commentJsonContent.type && commentJsonContent.image != null) {
                        return commentJsonContent.image!!.url
                    }
                }
            }
        }
        return imageUrl
    }

    // Text of the first text block (type 0) with an image or audio marker appended
    fun getRealContent(): String? {
        val imageUrl = getImageUrl()
        val audioItem = getAudioItem()
        // Example: blocks [text "hi", image] yield "hi" plus the image marker; when both image and
        // audio exist, the image marker wins because it is checked first.
        if (json_content != null && json_content.size > 0) {
            for (commentJsonContent in json_content) {
                commentJsonContent?.apply {
                    if (0 == commentJsonContent.type) {
                        return if (!TextUtils.isEmpty(imageUrl)) {
                            commentJsonContent.content + "[图片]"
                        } else if (audioItem != null && !TextUtils.isEmpty(audioItem.url)) {
                            commentJsonContent.content + "[语音]"
                        } else {
                            commentJsonContent.content
                        }
                    }
                }
            }

        }
        // Reached when the list is empty or holds no text block; the plain content field is
        // returned with no marker added.
        return content
    }

}
