/*
 * Paged query narrowed by game_id and an id string.
 */
package com.torvelia.base.indicator

class RecateQuery : QueryIndicator() {
    var game_id = ""
    var id = ""

}
