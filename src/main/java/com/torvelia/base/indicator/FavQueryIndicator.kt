/*
 * Paged query parameters narrowed to one game through game_id.
 */
package com.torvelia.base.indicator

class FavQueryIndicator : QueryIndicator() {
    var game_id = ""
}
