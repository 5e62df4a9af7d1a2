/*
 * Extends QueryIndicator with two user id strings and an integer red-dot flag.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class FansQueryIndicator : QueryIndicator() {
    var user_id: String = ""

    var uid: String = ""

    var is_red_dot: Int = 0
}
