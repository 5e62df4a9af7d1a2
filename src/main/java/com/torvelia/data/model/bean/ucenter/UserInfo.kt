/*
 * Holds one user's profile as read from JSON through Gson, with most flags kept as "0"/"1"
 * strings. The helper methods turn those strings into booleans, labels and non-null values, and
 * createUser copies the profile into a User database entity.
 */
package com.torvelia.data.model.bean.ucenter

import com.google.gson.annotations.SerializedName
import com.torvelia.data.db.entity.User
import com.torvelia.data.manager.UserInfoMgr
import java.io.Serializable

/**
 * userTitle has no default, so every constructor call must pass it; user_info can nest another
 * UserInfo.
 */
data class UserInfo(
    var phone: String? = "",
    var head: String? = "",
    var nickname: String? = "",
    var sex: String? = "0",
    var is_write: String? = "0",
    var token: String? = "",
    var uid: String? = "",
    var bg_img: String? = "",
    var is_official_write: String? = "0",
    var create_time: String? = "0",
    var follow_count: String? = "0",
    var fans_count: String? = "0",
    var point_praise: String? = "",
    var follow_status: String? = "0",
    var intro: String? = "",
    var is_set_pwd: String? = "0",
    var is_register: String? = "0",
    var follow_list: MutableList<UserFollowInfo>? = arrayListOf(),
    var third_auth_info: ThirdAuthInfo = ThirdAuthInfo(),
    var certify_title: MutableList<UserGameCertify>? = arrayListOf(),
    var type_name: String? = "",
    var user_id: String? = "",
    var w_sort: String? = "",
    var is_chief_test: String? = "",
    var user_info: UserInfo? = null,
    @SerializedName("is_show_title")
    val isShowUserCertifyIdentity: Int = 0,
    var user_game_stage_list: MutableList<UserGameStage>? = arrayListOf(),
    @SerializedName("game_title_list")
    var userTitle: UserTitleListEntity?
) : Serializable, Cloneable {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Object.clone makes a shallow copy, so the lists, third_auth_info and user_info stay
        // shared between the original and the copy.
        return super.clone()
    }

    /**
     * Gender of male.
     * @return boolean
     */
    fun genderOfMale(): Boolean {
        return "1" == sex
    }

    /**
     * Gender unset.
     * @return boolean
     */
    fun genderUnset(): Boolean {
        // A null sex gives false here, because null?.isEmpty() is null and not true.
        return "0" == sex || sex?.isEmpty() == true
    }

    /**
     * Is bind phone.
     * @return boolean
     */
    val isBindPhone: Boolean
        get() = !phone.isNullOrEmpty()

    /**
     * Is password set.
     * @return boolean
     */
    fun isPasswordSet(): Boolean {
        return "1" == is_set_pwd
    }

    /**
     * Is bind wx.
     * @return boolean
     */
    fun isBindWx(): Boolean {
        return "1" == third_auth_info.bind_wx
    }

    /**
     * 是否需要去绑定
     * @return boolean
     */
    fun isNeedNavigateBinding(): Boolean {
        // Binding is needed only for a registered user ("1") who has no phone;
        // isNeedToast2SetupPassword covers the same user once a phone is set.
        return !isBindPhone && "1" == is_register
    }

    fun isNeedToast2SetupPassword(): Boolean {
        return isBindPhone && "1" == is_register
    }

    /**
     * Falls back to "-1", the same value createUser stores for a null uid.
     */
    val nonNullUid: String
        get() = uid ?: "-1"

    val nonNullNickname: String
        get() = nickname ?: ""

    val nonNullToken: String
        get() = token ?: ""

    fun isDisplayUserCertifyIdentity(): Boolean {
        return isShowUserCertifyIdentity == 1
    }

    /**
     * gamerAuthenticationLevel
     * @return
     */
    fun gamerAuthenticationLevel(): String {
        if (certify_title.isNullOrEmpty()) return ""
        val builder = StringBuilder()
        certify_title?.forEach {
            // Two entries give "A(G1) B(G2) ", with a trailing space.
            builder.append(it.certify_title).append("(").append(it.game_name).append(") ")
        }
        return builder.toString()
    }

    /**
     * gender type
     * @return
     */
    fun getGenderName(): String {
        // Any other value, including "0", empty or null, gives the unset label.
        return when (sex) {
            "1" -> "男"
            "2" -> "女"
            else -> "未设置"
        }
    }

    /**
     * create user data object
     * @return
     */
    fun createUser(): User {
        val usr = User()
        usr.uid = uid ?: "-1"
        usr.name = nickname ?: ""
        // If copyUserInfo returns null, the match holds only when uid is also null.
        usr.status = if (uid == UserInfoMgr.copyUserInfo()?.uid) "1" else "0"
        usr.timestamp = System.currentTimeMillis()
        usr.token = token ?: ""
        // Stores this instance itself, not a clone, so later changes to it show through the
        // entity.
        usr.userInfo = this
        return usr
    }
}
