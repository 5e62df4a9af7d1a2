/*
 * Header of a combined search result that groups games, tools, users, articles, posts, topics and
 * word strings in one Serializable object. Every field is nullable, so any list can be absent.
 * Gson fills three fields from JSON keys that differ from their property names: art_list,
 * invi_list and course_list. Users come wrapped in UserDataInfo rather than as a bare list.
 */
package com.torvelia.data.model.bean.content.search

import com.google.gson.annotations.SerializedName
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.ToolListItem
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.torvelia.data.model.bean.ucenter.UserInfo

import java.io.Serializable

data class SearchAllHeaderInfo(
    val game_list: List<GameInfo>?,
    val tool_list: List<ToolListItem>?,
    val res_user: UserDataInfo?,
    @SerializedName("art_list")
    val articleList: List<Article>?,
    @SerializedName("invi_list")
    val postsList: List<InvDataEntity>?,
    @SerializedName("course_list")
    val bestContentList: List<TopicBean>?,
    val words: Array<String>?
) : Serializable {
    //圈子人
    data class UserDataInfo(
        val data: List<UserInfo>?
    ) : Serializable
}
