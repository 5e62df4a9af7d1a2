/*
 * Immutable pairing of a user's numeric id with a head string.
 */
package com.torvelia.data.model.bean.content.video

data class PointUserBean(
    val user_id:Int,
    val head:String
)
