/*
 * Event holding a follow type and optional game info, both private to the class.
 */
package com.torvelia.base.event

import com.torvelia.data.model.bean.GameInfo

import java.io.Serializable

class FollowGameSuccessEvent(private val type: Int, private val gameInfo: GameInfo?) :
    Serializable {
    companion object {
        private const val TYPE_FOLLOW = 1
    }
}
