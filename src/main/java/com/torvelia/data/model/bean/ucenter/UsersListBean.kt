/*
 * Gson fills one user row, mostly as strings: follow status is compared against the companion's
 * string codes, and the certified identity shows only when is_show_title is exactly 1.
 */
package com.torvelia.data.model.bean.ucenter

import com.google.gson.annotations.SerializedName

data class UsersListBean(
        @SerializedName("user_id")
        var userId: String, @SerializedName("intro")
        var intro: String, @SerializedName("head")
        var avatarPath: String, @SerializedName("is_own")
        var isOwn: String,
        @SerializedName("is_write")
        var isWriter: String, @SerializedName("follow_status")
        var followStatus: String, @SerializedName("nickname")
        var nick: String, @SerializedName("is_official_write")
        var isOfficialWriter: String, var type_name: String? = "",
        @SerializedName("is_show_title")
        val isShowUserCertifyIdentity: Int = 0,
        @SerializedName("game_title_list")
        var userTitle: UserTitleListEntity?
) {
    companion object {
        const val FOLLOWING = "1"
        const val UN_FOLLOWING = "0"
        const val SHIELD = "2"
    }

    /**
     * Any value but 1, including the default 0, hides the certified identity.
     */
    fun isDisplayUserCertifyIdentity() = isShowUserCertifyIdentity == 1
}
