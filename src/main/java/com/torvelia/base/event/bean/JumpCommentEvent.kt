/*
 * Serializable data class holding one mutable Int type, with generated equality.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

data class JumpCommentEvent (var type: Int) : Serializable{

}
