/*
 * Issues the comment and reply network calls: list loading, likes, deletes, new comments and
 * replies, plus one image upload. Each call is a single fire-and-forget NetRequest tagged with a
 * color code from the companion, and most attach the bean or SendData they act on as the tag. For
 * deletes, isPost() chooses between the post endpoints and the regular ones. None of the methods
 * return a value.
 */
package com.torvelia.base.model

import android.text.TextUtils

import com.torvelia.Constants
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.CommentQuery
import com.torvelia.base.indicator.ReplyQuery
import com.torvelia.data.manager.DeviceInfoMgr
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.data.model.bean.comment.SendData
import com.torvelia.library.util.MD5Utils
import com.torvelia.network.NetRequest

import java.io.File

/**
 * 部落活动 评论/回复列表加载
 */
class UserCommentModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    /**
     * These are the color codes for withColor, and all three list loaders pass LOAD_COMMENT_LIST.
     * Likes use 3 for comments and 6 for replies.
     */
    companion object{
        const val LOAD_COMMENT_LIST = -0x1000000
        const val LOAD_REPLY_LIST = -0x1000000

        const val DELETE_COMMENT = 1
        const val DELETE_REPLY = 2

        const val COMMENT_LIKE = 3
        const val REPLY_LIKE = 6

        const val ACTION_COMMENT = 4
        const val ACTION_REPLY = 5
    }

    fun loadCommentList(query: CommentQuery) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withColor(LOAD_COMMENT_LIST)
                .withFlowable(getApiDefiner().getUserCommentList(query))
                .request()
    }

    /**
     * loadUserReplyList and loadPostReplyList differ only in the endpoint they call.
     */
    fun loadUserReplyList(query: ReplyQuery) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withColor(LOAD_COMMENT_LIST)
                .withFlowable(getApiDefiner().getUserReplyList(query))
                .request()
    }  fun loadPostReplyList(query: ReplyQuery) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withColor(LOAD_COMMENT_LIST)
                .withFlowable(getApiDefiner().getPostReplyList(query))
                .request()
    }


    /**
     * Sends the comment's current is_point as a string together with its comment_id, and tags the
     * request with the comment.
     */
    fun toggleCommentLike(c: CommentBean) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withColor(COMMENT_LIKE)
                .withFlowable(getApiDefiner().toggleCommentLick(c.is_point.toString(), c.comment_id))
                .withTag(c)
                .request()
    }

    /**
     * Both branches use DELETE_COMMENT and tag the request with the comment; only the endpoint
     * differs.
     */
    fun deleteComment(c: CommentBean) {
        if (c.isPost())
            NetRequest.newRequestBuilder()
                    .withModel(this)
                    .withColor(DELETE_COMMENT)
                    .withFlowable(getApiDefiner().deletePostComment(c.comment_id))
                    .withTag(c)
                    .request()
        else
            NetRequest.newRequestBuilder()
                    .withModel(this)
                    .withColor(DELETE_COMMENT)
                    .withFlowable(getApiDefiner().deleteComment(c.comment_id))
                    .withTag(c)
                    .request()
    }

    /**
     * Replies reuse the comment delete endpoints with comment_reply_id, passing it positionally
     * for posts and as r_id otherwise.
     */
    fun deleteReply(r: ReplyBean) {
        if (r.isPost())
            NetRequest.newRequestBuilder()
                    .withModel(this)
                    .withColor(DELETE_REPLY)
                    .withFlowable(getApiDefiner().deletePostComment(r.comment_reply_id))
                    .withTag(r)
                    .request()
        else
            NetRequest.newRequestBuilder()
                    .withModel(this)
                    .withColor(DELETE_REPLY)
                    .withFlowable(getApiDefiner().deleteComment(r_id = r.comment_reply_id))
                    .withTag(r)
                    .request()
    }

    /**
     * type defaults to 1 and goes straight to commitComment after the content and target id.
     */
    fun sendComment(ch: SendData, type: Int = 1) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withColor(ACTION_COMMENT)
                .withFlowable(getApiDefiner().commitComment(ch.realContent, ch.id,type))
                .withTag(ch)
                .request()
    }  fun sendInviComment(ch: SendData) {
        // The community variant passes id, commentId and content in that order under the same
        // ACTION_COMMENT color.
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withColor(ACTION_COMMENT)
                .withFlowable(getApiDefiner().inviCommentAdd(ch.id, ch.commentId, ch.realContent))
                .withTag(ch)
                .request()
    }

    fun sendReply(ch: SendData) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withColor(ACTION_REPLY)
                .withFlowable(getApiDefiner().commitReply(ch.realContent, ch.commentId, ch.replyUid, ch.replyId, ch.is_at.toString()))
                .withTag(ch)
                .request()
    }

    fun sendInviReply(ch: SendData) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withColor(ACTION_REPLY)
                .withFlowable(getApiDefiner().inviReplyAdd(ch.id, if (!TextUtils.isEmpty(ch.replyId)) ch.replyId else ch.commentId, ch.realContent, ch.is_at.toString()))
                .withTag(ch)
                .request()
    }

    fun uploadImage(image: File) {
        val uidOld = UserInfoMgr.uid
        // TextUtils.isEmpty is true for null as well as "", so a missing user id falls back to the
        // device id.
        val uid = if (TextUtils.isEmpty(uidOld)) DeviceInfoMgr.getDeviceId() else uidOld
        val params = mapOf(
                "guid" to uid,
                "not_cron_delete" to "1",
                "fun" to "upload_file",
                "platform" to "1",
                "file_name" to MD5Utils.md5(image.name + "appkeyYOUR_APP_KEY"),
                "from_host" to if (Constants.isFlagOn()) "www.portal.example" else "test.web.portal.example"
        )
        // Passes the params and the file to NetRequest.pushSingleFile with pushType "file". Unlike
        // the other calls, it sets no color.
        NetRequest.pushSingleFile("https://files.upload.example/upload/api_upload.php", params, image, this, pushType = "file")
    }

    fun toggleReplyLike(replyBean: ReplyBean) {
            NetRequest.newRequestBuilder()
                    .withModel(this)
                    .withColor(REPLY_LIKE)
                    .withFlowable(getApiDefiner().replyPointPraise(replyBean.is_point, replyBean.comment_reply_id))
                    .withTag(replyBean)
                    .request()
    }  fun toggleInviReplyLike(replyBean: ReplyBean) {
            NetRequest.newRequestBuilder()
                    .withModel(this)
                    .withFlowable(NetRequest.apiDefiner.communityPointPraise("",replyBean.comment_reply_id, replyBean.is_point.toString()))
                    .withColor(REPLY_LIKE)
                    .withTag(replyBean)
                    .request()
    }
}
