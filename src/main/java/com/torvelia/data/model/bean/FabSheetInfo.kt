/*
 * Pairs a module id with its name.
 */
package com.torvelia.data.model.bean

data class FabSheetInfo(
    val module_id: String,
    val module_name: String
){
    /**
     * Outside equals and copy; starts at -1 until assigned.
     */
    var realLayoutPosition: Int = -1
}
