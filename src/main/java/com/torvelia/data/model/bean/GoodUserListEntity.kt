/*
 * Pairs a follow count with GoodUserEntity entries; hq_list has no default.
 */
package com.torvelia.data.model.bean

import java.io.Serializable
import java.util.ArrayList

class GoodUserListEntity(
    var follow_count: Int = 0,
    var hq_list: ArrayList<GoodUserEntity>
) : Serializable
