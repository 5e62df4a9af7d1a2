package com.torvelia.data.model.bean

//解析数量
data class Resolve(
    val resolved_num: Int
)
