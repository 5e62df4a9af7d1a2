/*
 * Extends the list query conditions with a game id, empty by default, and a sort type, 0 by
 * default.
 */
package com.torvelia.base

import com.torvelia.base.indicator.QueryIndicator

class MyWriteQueryIndicator : QueryIndicator() {
    private var game_id = ""
    private var sort_type = 0

    fun setGame_id(gameId: String) {
        game_id = gameId
    }

    fun setSort_type(sort: Int) {
        sort_type = sort
    }

}
