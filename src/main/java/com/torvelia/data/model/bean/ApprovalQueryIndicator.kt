/*
 * Adds an integer red-dot flag, defaulting to 0, to QueryIndicator.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class ApprovalQueryIndicator : QueryIndicator() {
    /** 是否有红点*/
    var is_red_dot: Int = 0
    /**
     * Stays an empty string until the caller assigns it.
     */
    var uid: String = ""
}
