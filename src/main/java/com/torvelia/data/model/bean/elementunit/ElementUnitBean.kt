/*
 * Serializable page holding its own cards plus tab pages, each with cards.
 */
package com.torvelia.data.model.bean.elementunit

import java.io.Serializable

class ElementUnitBean(
        var page_name: String,
        var data: ArrayList<CardDataBean>, // 单页面数据
        // Tab 页数据
        var tab_data: MutableList<TabDataItemBean>
) : Serializable
