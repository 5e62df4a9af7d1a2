/*
 * Serializable category node for a tree: each item nests its sub-items in children, with p_id
 * naming the parent and level its depth.
 */
package com.torvelia.data.model.bean.bean

import java.io.Serializable

class ClassificationItemEntity(
        var id : String ="", //分类id
        var name : String? = "", // 分类名称
        var p_id : Int = 0, //上级id
        var img : String? = "", // 封面图片
        var level : Int = 1, //层级
        var create_time : Long = 0, //创建时间
        var children : ArrayList<ClassificationItemEntity>,//嵌套item集合
        var resId : Int = -1
) : Serializable
