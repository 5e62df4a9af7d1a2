/*
 * Paged query carrying uid and game_id with the base paging fields.
 */
package com.torvelia.base.indicator

class RecommentFollowQuery:QueryIndicator() {
    var uid=""

    var game_id=""
}
