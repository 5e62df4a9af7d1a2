/*
 * Image content piece whose type tag defaults to 1.
 */
package com.torvelia.data.model.bean.content

import java.io.Serializable

class ChatContentImage : Serializable {
    var image: CommentImageItem? = null
    var type: Int = 1
}
