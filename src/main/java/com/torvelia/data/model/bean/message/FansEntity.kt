/*
 * Holds one entry in a fans list, mapped by Gson and Serializable, with a flag for whether a
 * granted title is shown.
 */
package com.torvelia.data.model.bean.message

import com.google.gson.annotations.SerializedName
import java.io.Serializable

//粉丝列表
class FansEntity(var user_id: String,
                 var nickname: String,
                 var is_write: String,
                 var intro: String,
                 var head: String,
                 var is_own: String,
                 var follow_status: String,
                 var time: Long,
                 @SerializedName("is_show_title")
                 val isAuthorizeUser: Int = 0,
                 var type_name: String) : Serializable {

    /**
     * Only the value 1 counts as true. The default 0 gives false.
     */
    val isAuthorizeUserFlag: Boolean
        get() = isAuthorizeUser == 1
}
