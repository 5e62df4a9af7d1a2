/*
 * Wraps a game list that may be null, so callers must handle a missing list.
 */
package com.torvelia.data.model.bean.ucenter

data class ComposeGameWrapper(val game_list: List<ComposeGame>?)
