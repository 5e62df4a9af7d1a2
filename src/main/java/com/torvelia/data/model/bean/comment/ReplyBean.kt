package com.torvelia.data.model.bean.comment

import com.torvelia.data.model.bean.ReportInfo

/**
 * @describe : 回复实体类
 */
class ReplyBean:CommentBean(){

    /**
     * Unlike a comment's cache, this carries the reply id and is_at 1.
     */
    override fun getCacheInfo(): SendData {
        if (sendData==null) {
            sendData =
                SendData(isReply = true, nickname = nickname, commentId = comment_id, replyId = comment_reply_id, replyUid = user_id, is_at = 1)
        }
        return sendData!!
    }

    override fun getReportInfo(): ReportInfo {
        //{2:评论 3:回复 6:讨论区回复}
        var type = 3
        // fromType 2 marks a discussion-area reply, so type 6 is reported instead of 3.
        if (isPost()) type = 6
        return ReportInfo(comment_id, content ?: "", head, nickname, null, type, user_id)
    }

}
