/*
 * Room entity holding one row per account, keyed by uid. The status string marks whether this is
 * the current login, and userInfo is kept in the "info" column as JSON through UserConverters. The
 * timestamp defaults to the moment the object is created.
 */
package com.torvelia.data.db.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull
import com.torvelia.data.model.bean.ucenter.UserInfo

@Entity
data class User(
        @PrimaryKey
        @NonNull
        var uid: String = "0",//uid 作为唯一标志
        var name: String = "",
        var token: String = "",
        var status: String = "0",//是否为当前登录账号： 1：是。0：否。
        @ColumnInfo(name = "info")
        var userInfo: UserInfo? = null,
        var timestamp: Long = System.currentTimeMillis()//用户最新一次登录时间的时间戳
)
