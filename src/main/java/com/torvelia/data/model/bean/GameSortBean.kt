/*
 * Pairs a game ID with its sort value, which has no default.
 */
package com.torvelia.data.model.bean

import java.io.Serializable

data class GameSortBean(val game_id: String = "", val sort: Int) : Serializable
