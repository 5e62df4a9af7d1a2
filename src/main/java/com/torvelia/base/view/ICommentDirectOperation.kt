/*
 * Direct comment actions: an integer code for the operation, handling a CommentBean, sending a
 * quick message typed only as Any, and forwarding a ReportInfo.
 */
package com.torvelia.base.view

import android.content.Context
import com.torvelia.data.model.bean.ReportInfo
import com.torvelia.data.model.bean.comment.CommentBean

/**
 * 评论
 */
interface ICommentDirectOperation {
    /**
     * 获取直接操作暗号
     */
    fun getDirectOperationCode(): Int

    fun handleCommentDirect(comment: CommentBean)

    /**
     * 快捷评论发送信息
     */
    fun sendDirectMessage(context: Context, message: Any)

    fun onReportRequested(report: ReportInfo)

    /**
     * An empty companion, so extension members can be declared on
     * ICommentDirectOperation.Companion.
     */
    companion object
}
