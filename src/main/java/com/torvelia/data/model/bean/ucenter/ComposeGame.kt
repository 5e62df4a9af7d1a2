/*
 * Immutable game entry made of a title and an id, compared by value.
 */
package com.torvelia.data.model.bean.ucenter

data class ComposeGame(
    val title: String,
    val game_id: String
)
