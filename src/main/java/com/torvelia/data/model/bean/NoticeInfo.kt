/*
 * Gson-mapped notice record whose read and delete flags arrive as strings and are exposed as
 * Booleans, while equality compares only a random UUID made for each instance.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class NoticeInfo(
    /**
     * 0 未读,1 已读
     */
    @SerializedName("is_read")
    val isRead: String = "0",

    /**
     * 用户id
     */
    @SerializedName("user_id")
    val userId: String = "",

    /**
     * 消息id
     */
    @SerializedName("id")
    val id: String = "",

    /**
     * 消息创建时间
     */
    @SerializedName("time")
    val time: String = "",
    /**
     * 内容
     */
    @SerializedName("content")
    val content: String = "",


    /**
     * notice
     */
    @SerializedName("notice_type")
    val noticeType: String = "",

    /**
     * is_delete=1 已删除 （用户端业务语义）
     */
    val is_delete: String = "0"
) : IBaseLink() {

    /**
     * Transient, so Java serialization and Gson's default settings both skip this field.
     */
    @Transient
    val uuid: String = UUID.randomUUID().toString()

    /**
     * True only for the exact string "1", so any other value counts as unread.
     */
    val isRead_2: Boolean
        get() = isRead == "1"

    val isDelete: Boolean
        get() = is_delete == "1"

    override fun equals(other: Any?): Boolean {
        return other != null && other is NoticeInfo && uuid == other.uuid
    }
}
