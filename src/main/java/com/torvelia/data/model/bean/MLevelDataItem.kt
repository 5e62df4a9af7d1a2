/*
 * Serializable tree node in which each item may hold child items of the same type and a list of
 * HotDiscussionBean entries.
 */
package com.torvelia.data.model.bean

import java.io.Serializable

class MLevelDataItem(
    var id: String,
    var name: String,
    var p_id: String,
    var level: String,
    var mc_list: ArrayList<HotDiscussionBean>? = null,
    var children: ArrayList<MLevelDataItem>? = null,
) : Serializable
