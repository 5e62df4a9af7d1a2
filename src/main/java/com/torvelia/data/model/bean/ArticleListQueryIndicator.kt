/*
 * Adds a course_id string, "0" by default, to QueryIndicator.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class ArticleListQueryIndicator : QueryIndicator() {
    var course_id:String="0"
}
