/*
 * Lets Room store a UserInfo object in a single text column by converting it to and from JSON with
 * Gson. A null value maps to null in both directions, so rows without user info stay empty.
 */
package com.torvelia.data.db.converter

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.torvelia.data.model.bean.ucenter.UserInfo

class UserConverters {

    @TypeConverter
    fun jsonToUserInfo(info: String?): UserInfo? {
        if (info == null) {
            return null
        }
        return Gson().fromJson(info, UserInfo::class.java)
    }

    @TypeConverter
    fun userInfoToJson(info: UserInfo?): String? {
        if (info == null) {
            return null
        }
        return Gson().toJson(info)
    }
}
