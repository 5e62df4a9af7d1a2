/*
 * Serializable game with a title and an id; the id is copied in during construction.
 */
package com.torvelia.data.model.bean.ucenter

import java.io.Serializable

class GameBean(var title: String, game_id: String) : Serializable {
    /**
     * Starts empty, then the init block overwrites it with the constructor argument.
     */
    var game_id = ""

    init {
        this.game_id = game_id
    }
}
