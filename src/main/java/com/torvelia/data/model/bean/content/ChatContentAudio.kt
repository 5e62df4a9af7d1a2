/*
 * Audio content piece whose type tag defaults to 2.
 */
package com.torvelia.data.model.bean.content

import java.io.Serializable

class ChatContentAudio : Serializable {
    var audio: AudioItem? = null
    var type = 2
}
