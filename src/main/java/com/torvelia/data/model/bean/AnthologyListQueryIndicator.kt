/*
 * Extends QueryIndicator with article and course ids, both empty strings until set.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import com.torvelia.base.indicator.QueryIndicator

class AnthologyListQueryIndicator : QueryIndicator() {
    /**
     * Sent under the key art_id rather than the property name.
     */
    @SerializedName("art_id")
    var articleId: String = ""
    @SerializedName("course_id")
    var courseId: String = ""
}
