/*
 * Serializable holder of a category string, a letter string and four nullable GameInfo lists.
 */
package com.torvelia.data.model.bean

import java.io.Serializable
import java.util.ArrayList

class GameChannelEntity : Serializable {
    var game_category: String = ""
    var letter: String = ""
    /**
     * Every list stays null until assigned, so readers must null-check.
     */
    var my_games: ArrayList<GameInfo>? = null
    var hot_games: ArrayList<GameInfo>? = null
    var groupList: ArrayList<GameInfo>? = null

    var all_games: ArrayList<GameInfo>? = null
}
