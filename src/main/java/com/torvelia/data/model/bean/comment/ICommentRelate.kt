/*
 * Common contract for comments and replies, giving callers the backing CommentBean, the draft, the
 * display text and the report info.
 */
package com.torvelia.data.model.bean.comment

import com.torvelia.data.model.bean.ReportInfo

interface ICommentRelate {

    fun popCommentObj():CommentBean

    fun isCommentDelete():Boolean

    fun getCacheInfo():SendData

    fun getRealContent():String

    fun getReportInfo(): ReportInfo

    fun isCommentByMyself():Boolean
}
