/*
 * Serializable record of which QQ, WEIXIN and SINA accounts are linked, with each link's key and
 * nickname. Each status string holds "1" for bound and "0" otherwise. The isBind checks read these
 * strings, and bind and unbind write a status together with its key and nickname. getAuthKey and
 * getAuthType map a SHARE_MEDIA value onto the matching key or type code, and unbind accepts that
 * code.
 */
package com.torvelia.data.model.bean.ucenter

import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.Serializable

data class ThirdAuthInfo(
    var bind_qq: String = "0",
    var bind_wx: String = "0",
    var bind_sina: String = "0",
    var qq_key: String = "",
    var wx_key: String = "",
    var sina_key: String = "",
    var qq_nickname: String = "",
    var wx_nickname: String = "",
    var sina_nickname: String = ""
) : Serializable {

    /**
     * getAuthType, bind and unbind all use these codes, so a code from getAuthType can be passed
     * straight to unbind.
     */
    companion object {
        const val typeOfQQ = "1"
        const val typeOfWB = "3"
        const val typeOfWX = "2"
    }

    fun isBindQQ(): Boolean {
        // Only the exact string "1" counts as bound.
        return "1" == bind_qq
    }

    fun isBindWX(): Boolean {
        return "1" == bind_wx
    }

    fun isBindWB(): Boolean {
        return "1" == bind_sina
    }

    /**
     * Example: QQ and WX bound and Sina not gives a count of 2, so true; a single binding gives
     * false.
     */
    fun isBindMoreThanOne(): Boolean {
        var count = 0
        if (isBindQQ()) count++
        if (isBindWX()) count++
        if (isBindWB()) count++
        return count > 1
    }

    fun getAuthKey(type: SHARE_MEDIA): String {
        // Platforms other than QQ, WEIXIN and SINA get an empty string, as in getAuthType.
        return when (type) {
            SHARE_MEDIA.QQ -> qq_key
            SHARE_MEDIA.WEIXIN -> wx_key
            SHARE_MEDIA.SINA -> sina_key
            else -> ""
        }
    }

    fun getAuthType(type: SHARE_MEDIA): String {
        return when (type) {
            SHARE_MEDIA.QQ -> typeOfQQ
            SHARE_MEDIA.WEIXIN -> typeOfWX
            SHARE_MEDIA.SINA -> typeOfWB
            else -> ""
        }
    }

    /**
     * A code outside the three constants matches no branch and leaves every field unchanged.
     */
    fun unbind(type: String) {
        when (type) {
            typeOfQQ -> {
                bind_qq = "0"
                qq_key = ""
                qq_nickname = ""
            }
            typeOfWX -> {
                bind_wx = "0"
                wx_key = ""
                wx_nickname = ""
            }
            typeOfWB -> {
                bind_sina = "0"
                sina_key = ""
                sina_nickname = ""
            }
        }
    }

    /**
     * The branch is picked by comparing info.convertShareMedia() with the type codes; a result
     * matching none of them changes nothing.
     */
    fun bind(info: UmAuthInfo) {
        when (info.convertShareMedia()) {
            typeOfQQ -> {
                bind_qq = "1"
                qq_key = info.uid
                qq_nickname = info.name
            }
            typeOfWX -> {
                bind_wx = "1"
                wx_key = info.uid
                wx_nickname = info.name
            }
            typeOfWB -> {
                bind_sina = "1"
                sina_key = info.uid
                sina_nickname = info.name
            }
        }
    }

}
