/*
 * Paged query for replies under comment_id, also carrying invi_reply_id.
 */
package com.torvelia.base.indicator

class ReplyQuery : QueryIndicator() {
    var comment_id: String = ""
    var invi_reply_id: String = ""
}
