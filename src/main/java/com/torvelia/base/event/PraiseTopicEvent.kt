/*
 * Event carrying a praise status, a target id and a type.
 */
package com.torvelia.base.event

import java.io.Serializable

class PraiseTopicEvent(val status: Int, val id: String, val type: Int) : Serializable {
    companion object
}
