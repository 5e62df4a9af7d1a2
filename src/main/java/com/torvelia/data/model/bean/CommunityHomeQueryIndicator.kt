/*
 * Extends QueryIndicator with a uid and a String game_id that defaults to "0".
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class CommunityHomeQueryIndicator : QueryIndicator() {

    var uid = ""

    var game_id = "0"
}
