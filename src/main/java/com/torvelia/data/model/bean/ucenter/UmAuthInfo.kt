/*
 * Holds a social login result: the platform plus a string map whose uid, name, gender and iconurl
 * entries are copied into properties when it is built, with missing keys becoming empty strings.
 */
package com.torvelia.data.model.bean.ucenter

import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.Serializable

data class UmAuthInfo(val media: SHARE_MEDIA?, val params: Map<String, String>?) : Serializable {
    lateinit var uid: String
    lateinit var name: String
    lateinit var gender: String
    lateinit var iconurl: String

    /**
     * If params is null these lateinit properties stay unset, and reading them throws
     * UninitializedPropertyAccessException.
     */
    init {
        if (params != null) {
            uid = params["uid"] ?: ""
            name = params["name"] ?: ""
            gender = params["gender"] ?: ""
            iconurl = params["iconurl"] ?: ""
        }
    }

    /**
     * A null media also falls to "0".
     */
    fun convertShareMedia(): String {
        return when (media) {
            SHARE_MEDIA.QQ -> "1"
            SHARE_MEDIA.WEIXIN -> "2"
            SHARE_MEDIA.SINA -> "3"
            else -> ("0")
        }
    }

}
