/*
 * Immutable pair of a user id and a follow state string.
 */
package com.torvelia.base.event.bean

data class FollowChangeEvent(val userId: String, val followState: String)
