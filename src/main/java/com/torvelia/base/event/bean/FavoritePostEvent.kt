/*
 * Immutable post id, possibly null, with an integer collection flag defaulting to 0.
 */
package com.torvelia.base.event.bean

data class FavoritePostEvent(val postId: String?, val is_collection: Int = 0)
