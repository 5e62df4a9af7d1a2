/*
 * Video content piece whose type tag defaults to 3.
 */
package com.torvelia.data.model.bean.content

import java.io.Serializable

class ChatContentVideo : Serializable {
    var video: VideoItem? = null
    var type: Int = 3
}
