/*
 * User list query parameters: a serialized user_id that is empty by default, plus the constants 1
 * and 2.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import com.torvelia.base.indicator.QueryIndicator

class UsersListQueryIndicator : QueryIndicator() {

    companion object {
        const val DATA_FOR_FANS = 1
        const val DATA_FOR_FOLLOWS = 2
    }

    @SerializedName("user_id")
    var userId = ""

}
