/*
 * Serializable tag record; isHot is true only when is_hot is exactly "1".
 */
package com.torvelia.data.model.bean

import java.io.Serializable

class LabelBean(val tag_id: String, val tag_name: String, val sort: String, val is_hot: String, val img_path: String) :
    Serializable {

    val isHot: Boolean
        get() = "1" == is_hot

    /**
     * Compares tag_id, tag_name, sort and is_hot but not img_path, and requires identical runtime
     * classes, so a subclass never equals a LabelBean.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            javaClass != other?.javaClass -> false
            tag_id != (other as LabelBean).tag_id -> false
            tag_name != other.tag_name -> false
            sort != other.sort -> false
            is_hot != other.is_hot -> false
            else -> true
        }
    }

    /**
     * Folds the same four fields with multiplier 31, matching equals.
     */
    override fun hashCode(): Int {
        var result = tag_id.hashCode()
        result = 31 * result + tag_name.hashCode()
        result = 31 * result + sort.hashCode()
        result = 31 * result + is_hot.hashCode()
        return result
    }
}
