package com.torvelia.data.model.bean.elementunit

import java.io.Serializable

/**
 * Tab 页数据，包含页面名称及其卡片数据
 */
class TabDataItemBean(
    var page_name: String,
    var data: ArrayList<CardDataBean>
) : Serializable
