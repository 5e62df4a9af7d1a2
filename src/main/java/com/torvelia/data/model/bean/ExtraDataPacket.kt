/*
 * Holds up to three level ids and a GIF address, plus relation parameters from which an id or URL
 * is picked according to level1.
 */
package com.torvelia.data.model.bean

class ExtraDataPacket {
    var level1: String? = ""// 一级id
    var level2: String? = ""// 二级id
    var level3: String? = ""// 三级id
    var gifUrl: String? = "" //视频gif地址
    var relation_param: RelationParams? = null

    fun getRelationId(): String {
        // A null level1 gives an empty string, as does code 14, any code not listed, or a matching
        // code whose relation_param or field is null. For example, "2" or "3" returns art_id, and
        // "4" or "16" returns tool_id.
        return level1?.let {
            when (it) {
                "2", "3" -> {
                    relation_param?.art_id ?: ""
                }
                "4" -> {
                    relation_param?.tool_id ?: ""
                }
                "11" -> {
                    relation_param?.tag_id ?: ""
                }
                "12" -> {
                    relation_param?.sub_id ?: ""
                }
                "13" -> {
                    relation_param?.course_id ?: ""
                }
                "14" -> {
                    ""
                }
                "15" -> {
                    relation_param?.invi_id ?: ""
                }
                "16" -> {
                    relation_param?.tool_id ?: ""
                }
                "17" -> {
                    relation_param?.receive_user_id ?: ""
                }
                else ->{
                     ""
                }
            }
        } ?: ""
    }

    fun getRelationUrl():String{
        // Empty when relation_param or its URL is null.
        return relation_param?.relation_url?:""
    }
}
