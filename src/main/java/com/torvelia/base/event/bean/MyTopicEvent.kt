/*
 * Serializable holder of an Int type; its companion values are 0 for delete, 1 for edit and 2 for
 * add.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

class MyTopicEvent(var type: Int) : Serializable {
    companion object {
        val TYPE_EDIT = 1
        val TYPE_DELETE = 0
        val TYPE_ADD = 2
    }
}
