/*
 * Course reference; only count lacks a default and is read-only.
 */
package com.torvelia.data.model.bean

class LastCourseInfoModel(
    var course_id: String? = "",
    var course_name: String? = "",
    var user_id: String? = "",
    val count: Int
)
