/*
 * Mutable ids and flags, set after construction; isPoint starts at 0 and fromWhere at -1.
 */
package com.torvelia.base.event.bean

class ReplyPraiseEvent {
    var commentId = ""
    var replyId = ""
    var isPoint = 0
    var fromWhere = -1
}
