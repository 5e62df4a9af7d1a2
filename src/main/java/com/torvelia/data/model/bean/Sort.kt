/*
 * Holds one sort entry; lists of these fill SyncExtendSortInfo.sortJson.
 */
package com.torvelia.data.model.bean

data class Sort(
    var sort: Int,
    val m_id: String,
    var is_top: String,
    val is_show: String
)
