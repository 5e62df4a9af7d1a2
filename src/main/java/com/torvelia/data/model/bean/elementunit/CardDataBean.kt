package com.torvelia.data.model.bean.elementunit

import com.google.gson.JsonArray
import java.io.Serializable

/**
 * 页面单元卡片数据模型
 *  数据分为表格、轮播、图片、文本类型
 */
class CardDataBean(
    var card_id: Int,
    var card_name: String,
    var card_name_is_show: Int,
    var rowspan: Int,
    var colspan: Int,
    var type: Int,
    var page_id: Int,
    var page_name: String,
    var page_name_is_show: Int,
    var icon: String,
    var table_data: MutableList<JsonArray>, // 表格类型
    var swiper_data: ArrayList<SwiperDataBean>, // 轮播类型
    var pic_data: MutableList<String>, // 图片类型
    var txt_data: ArrayList<TxtDataBean> // 文本类型
) : Serializable
