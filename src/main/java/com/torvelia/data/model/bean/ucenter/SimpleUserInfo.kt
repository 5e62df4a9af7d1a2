/*
 * Gson-mapped user profile summary whose title list is kept as raw JSON and only turned into a
 * UserTitleListEntity when getUserTitleEntity is called.
 */
package com.torvelia.data.model.bean.ucenter

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class SimpleUserInfo {
    @SerializedName("is_show_title")
    var isShowUserCertifyIdentity: Int = 0

    var head: String = ""
    var nickname: String = ""
    var sex: String = ""
    var user_game_title: String = ""

    /**
     * Held unparsed so the key can arrive in any JSON form; getUserTitleEntity does the
     * conversion.
     */
    @SerializedName("game_title_list")
    var userTitle: JsonElement? = null
    var type_name: String = ""
    var userId: String = ""


    /**
     * Parses the title list only when it is a JSON object; an array or any other form gives null.
     */
    fun getUserTitleEntity(): UserTitleListEntity? {
        // Returns null at once when no title list was received.
        val userTitleObj: JsonElement? = userTitle ?: return null

        val entity: UserTitleListEntity?
        if (userTitleObj!!.isJsonArray) {
            val jsonArray = userTitleObj.asJsonArray
        } else if (userTitleObj.isJsonObject) {
            val jsonObject = userTitleObj.asJsonObject
            // A new Gson instance is built on every call and maps the object straight to
            // UserTitleListEntity.
            entity = Gson().fromJson(jsonObject, UserTitleListEntity::class.java)
            return entity
        }

        return null
    }

}
