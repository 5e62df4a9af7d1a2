package com.torvelia.data.model.bean

//顶层Bean
class ParameterData(
    var top: Float,
    var height: Int,
    var title: String,
    var detail: String,
    var icon: String,
    var webUrl: String,
    var imageUrl: String
)
