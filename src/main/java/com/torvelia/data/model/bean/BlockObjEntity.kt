/*
 * Carries course and article counts, both defaulting to zero, with a category item list that must
 * always be given.
 */
package com.torvelia.data.model.bean

import com.torvelia.data.model.bean.bean.ClassificationItemEntity
import java.io.Serializable

class BlockObjEntity(
    var course_cnt: Int = 0,
    var art_cnt: Int = 0,
    var re_cate: ArrayList<ClassificationItemEntity>
): Serializable
