// EventBus event of the image preview's delete button: the composer drops the picture at that path (a null path becomes "", which nothing matches).
package com.torvelia.base.event.bean

import java.io.Serializable

class DeleteImageCommentEvent(path: String?) : Serializable {
    val path: String = path ?: ""
}
