/*
 * Mutable Serializable game id and name, empty by default, plus a flag defaulting to false.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

class GameChangeEvent : Serializable {
    var isSendPostsSelTag = false
    var game_id = ""
    var game_name = ""
}
