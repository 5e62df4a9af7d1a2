package com.torvelia.data.model.bean.elementunit

import java.io.Serializable

/**
 * 表格行数据
 */
class TableRowBean(
    var colspan: Int,
    var rowspan: Int,
    var type: Int,
    var is_field: Int,
    var relation_type: Int,
    var col_data: MutableList<String>
) : Serializable
