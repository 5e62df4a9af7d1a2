/*
 * Serializable user summary attached to both sides of a chat message, with constants for the
 * userRelationType values that mark blacklisting.
 */
package com.torvelia.data.model.bean.content

import java.io.Serializable

data class ChatUser(
    var uid: String,
    var nickname: String,
    var head: String,
    var type_name: String,
    /**
     * 用户关系类型
     */
    var userRelationType: Int
) : Serializable{
    companion object{

        //未被拉黑的状态
        const val UN_BLACKLIST_STATUS = 0
        //拉黑的状态
        const val BLACKLIST_STATUS = 2
    }
}
