/*
 * Holds a ReplyBean, a nullable commentId and a type; the companion values are 0 for delete and 1
 * for add.
 */
package com.torvelia.base.event.bean

import com.torvelia.data.model.bean.comment.ReplyBean

data class ReplyChangeEvent(val commentId: String?, val reply: ReplyBean, val type: Int) {
    companion object {
        val TYPE_DELETE = 0
        val TYPE_ADD = 1
    }
}
