/*
 * A user profile read through Gson, with counts kept as strings, status constants in the
 * companion, and a getter that turns the is_show_code integer into a boolean.
 */
package com.torvelia.data.model.bean.ucenter

import com.google.gson.annotations.SerializedName

data class UserCenterModel(
    val uid: String,
    val nickname: String,
    val head: String,
    val intro: String,
    val sex: String,
    val question_count: String,
    val answer_count: String,
    val follow_count: String,
    val fans_count: String,
    var point_praise: String? = "",
    @SerializedName("is_show_code")
    val isShowExchangeCodeEntry: Int = 0,
    val certify_title: List<CertifyTitleBean>,
    val is_write: Int
) {
    /**
     * Status codes 0 to 3; TYPE_UNAPPLY is fixed, while the other three can be reassigned only
     * from inside the companion.
     */
    companion object {
        val TYPE_UNAPPLY = 0
        var TYPE_AUTHOR = 1
            private set
        var TYPE_APPLYING = 2
            private set
        var TYPE_CANCEL = 3
            private set
    }

    /**
     * True only when the value is exactly 1; the default 0 or any other number reads as false.
     */
    val isExchangeCodeEntryShown: Boolean
        get() = isShowExchangeCodeEntry == 1
}
