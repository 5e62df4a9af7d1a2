/*
 * Paged query carrying uid, device_id and game_id with the base paging fields.
 */
package com.torvelia.base.indicator

class RecommentQuery:QueryIndicator() {
    var uid=""

    var device_id=""

    var game_id=""
}
