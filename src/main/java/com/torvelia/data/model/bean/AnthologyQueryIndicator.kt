/*
 * Extends QueryIndicator with a single course_id field.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class AnthologyQueryIndicator: QueryIndicator() {
    /**
     * Defaults to "0" rather than an empty string.
     */
    var course_id: String = "0"
}
