/*
 * Serializable data class holding an id, a count and two Int flags; fromWhere defaults to -1.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

data class PraiseEvent(
    var id: String, var praise_count: Int,
    var is_praise: Int, var fromType: Int, var fromWhere: Int = -1
) : Serializable
