package com.torvelia.data.model.bean

/**
 * type defaults to 0, which matches none of the constants below (REPORT_FOR_NONE is -1), so
 * callers should set it explicitly.
 */
data class ReportInfo(
    var id: String,          //ID
    var content: String,        //举报内容
    var head: String,       //头像
    var nickName: String,   //昵称
    var replyName: String?, //对于回复的特殊指定
    var type: Int = 0, //举报类型
    var beReportedUserId: String,  //被举报人的id
) {
    companion object {
        const val REPORT_FOR_NONE = -1          //非举报类型
        const val REPORTED_ARTICLE = 1          //举报文章
        const val REPORTED_COMMENT = 2          //举报评论
        const val REPORTED_COMMENT_REPLY = 3 //举报评论回复
        const val REPORTED_ANTHOLOGY = 4       //举报合集
        const val REPORTED_POSTS = 5            //举报贴子
        const val REPORTED_POSTS_REPLY = 6 //举报贴子回复
        const val REPORTED_USER = 7             //举报用户

    }

}
