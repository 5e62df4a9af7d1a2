package com.torvelia.data.model.bean.content.search

import java.io.Serializable

/**
 * Every property is non-null with no default, so each must be supplied at construction; Java
 * serialization of this class also serializes relation_param.
 */
data class SearchRelativeContent(
    val relation_id: Int,            //	Int	关联类型id
    val relation_name: String,       //	String	关联类型名称
    val type: Int,
    val user_id: String,             //	String	用户id
    val game_id: String,             //	String	游戏id
    val game_name: String,           //	String	游戏名称
    val intro: String,               //	String	摘要
    val art_type: String,            //	String	资讯类型
    val w_sort: String,              //	String	权重
    val level1: String,              //	String	标签一级
    val level2: String,
    val level3: String,
    val relation_param: RelativeContentParams,    //	关联参数
    val nickname: String,            //	String	发布人
    val point_praise: String,        //	String	点赞量
    val comment_reply_count: String
):Serializable{

    /**
     * Must stay Serializable because it is held by a Serializable class; otherwise serialization
     * throws NotSerializableException.
     */
    data class RelativeContentParams(
        val relation_url: String,       //	String	跳转地址
        val art_id: String,
        val invi_id: String
    ):Serializable

    companion object{
        /**
         * 文字
         */
        const val CONTENT_ITEM_TYPE_WORD = 1
        /**
         * 新闻
         */
        const val CONTENT_ITEM_TYPE_ARTICLE_NEWS = 2
        /**
         * 帖子
         */
        const val CONTENT_ITEM_TYPE_POST = 3
    }
}
