package com.torvelia.base.event.bean

import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.data.model.bean.comment.SendData

/***
 * 评论或回复数量变化事件
 **/
data class CommentEvent(val type: Int) {

    /** 评论数据 **/
    var commentData: CommentBean? = null

    /** 回复数据 **/
    var replyData: ReplyBean? = null

    /** 缓存的数据 **/
    var cacheInfo: SendData? = null

    /** 对应的帖子Id **/
    var articleId = "null"

    /** 所属评论页，默认-1 **/
    var whichCommentPager = -1

    /** countPlus to add comment count **/
    fun countPlus(): Boolean {
        // True for types 0 and 1. A type outside 0..3 makes all four checks false.
        return type == typeOfCommentPlus || type == typeOfReplyPlus
    }

    /** countMinus to minus comment count **/
    fun countMinus(): Boolean {
        // True for types 2 and 3.
        return type == typeOfReplyMinus || type == typeOfCommentMinus
    }

    /** commentPlus to send a comment **/
    fun commentPlus(): Boolean {
        // True only for 0, so a reply (type 1) raises the count without counting as a comment.
        return type == typeOfCommentPlus
    }

    /** commentMinus to minus a comment **/
    fun commentMinus(): Boolean {
        return type == typeOfCommentMinus
    }


    /**
     * Only these four values are recognized. The data class compares only type, so the properties
     * in the body are left out of equals and hashCode.
     */
    companion object {
        /**
         * add a comment to plus the comment count
         */
        const val typeOfCommentPlus = 0

        /**
         * add a reply to plus the reply count
         */
        const val typeOfReplyPlus = 1

        /**
         * delete a comment to minus the comment count
         */
        const val typeOfCommentMinus = 2

        /**
         * delete a reply to minus the reply count
         */
        const val typeOfReplyMinus = 3
    }
}
