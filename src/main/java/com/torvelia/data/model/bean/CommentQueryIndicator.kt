/*
 * Extends QueryIndicator with a red-dot Int flag, default 0, and a uid.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class CommentQueryIndicator : QueryIndicator() {
    var is_red_dot = 0

    var uid: String = ""
}
