package com.torvelia.data.model.bean.content.special

/**
 * 关联内容概述
 */
class RelativeContentBean(
    /** 内容id **/
    var relation_id: String,
    /** 内容名称 **/
    var relation_name: String,
    /** 专辑／文集图标 **/
    var relation_img: String,
    /** 类型 1 = 专辑，2 = 文集 **/
    var type: String,
    var w_sort: String,
    /** 内容数 **/
    var art_count: String,
    /** 订阅数 **/
    var click_num: String
) {


    /**
     * Compared against the string field type, so the values are "1" and "2".
     */
    companion object {
        var TYPE_SPECIAL = "1"    // 专题
        var TYPE_ANTHOLOGY = "2"  // 文集
    }
}
