/*
 * Serializable titled group of SpecialDataBean entries with a course_id and a mutable type.
 */
package com.torvelia.data.model.bean.content.special

import java.io.Serializable
import java.util.ArrayList

class SpecialItemBean(
    var title: String,
    var course_id: String,
    var data: ArrayList<SpecialDataBean>
) : Serializable {
    var type: Int = 0
}
