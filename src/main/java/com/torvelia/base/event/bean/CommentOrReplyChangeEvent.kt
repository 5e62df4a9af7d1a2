/*
 * Mutable Serializable holder pairing an id and an integer type with optional send data and a
 * comment-related object.
 */
package com.torvelia.base.event.bean

import com.torvelia.data.model.bean.comment.ICommentRelate
import com.torvelia.data.model.bean.comment.SendData

import java.io.Serializable

class CommentOrReplyChangeEvent : Serializable {
    var id = ""
    var type = 0
    var sendData: SendData? = null
    var commentBean: ICommentRelate? = null


    constructor(id: String, type: Int, sendData: SendData, commentBean: ICommentRelate) {
        this.id = id
        this.type = type
        this.sendData = sendData
        this.commentBean = commentBean
    }


    /**
     * Leaves the defaults in place: empty id, type 0, null send data and null comment object.
     */
    constructor()

    companion object {
        const val TYPE_COMMENT = 1
        const val TYPE_REPLY = 2
    }
}
