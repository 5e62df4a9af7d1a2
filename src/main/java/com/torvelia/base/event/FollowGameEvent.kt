/*
 * Follow-or-cancel event for a game: type 0 is TYPE_CANCEL, 1 is read only through getTypeFollow.
 */
package com.torvelia.base.event

import com.torvelia.data.model.bean.GameInfo

import java.io.Serializable

class FollowGameEvent(val type: Int, val gameInfo: GameInfo) : Serializable {
    companion object {
        val TYPE_CANCEL = 0
        private const val TYPE_FOLLOW = 1

        fun getTypeFollow(): Int {
            return TYPE_FOLLOW
        }
    }

}
