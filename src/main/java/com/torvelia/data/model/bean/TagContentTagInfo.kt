/*
 * Extends TagInfo with a game ID and an optional nested child tag list, filled by Gson.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

class TagContentTagInfo : TagInfo() {


    @SerializedName("game_id")
    var gameId: String = "" // 游戏ID
    @SerializedName("_child")
    var childTagList: List<ChildTagInfo>? = null // 所有子标签

}
