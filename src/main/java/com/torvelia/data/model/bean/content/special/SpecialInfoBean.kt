/*
 * Serializable base bean holding a special's author, counters and game fields; the sub_ properties
 * fall back to overridable getters when left unset.
 */
package com.torvelia.data.model.bean.content.special

import com.torvelia.data.model.bean.ShareInfo

import java.io.Serializable

open class SpecialInfoBean(
    var nickname: String = "",   // 用户名
    var head: String = "",       // 图标
    var user_id: String = "", //用户id
    var is_write: String = "",
    var art_count: String = "0", //投稿量
    var click_num: String = "0",  //点击量
    var type: Int = 0,
    var share_info: ShareInfo = ShareInfo(),  //分享信息
    var game_name: String = "", // 游戏名称
    var game_id: String = ""// 游戏id
) : Serializable {

    /**
     * Subclasses override these three hooks, which in the base class return empty strings.
     */
    open fun getSpecialIcon(): String = ""

    open fun getSpecialName(): String = ""

    open fun getSpecialIntro(): String = ""


    /**
     * The getter returns the assigned value unless it is empty, so sub_icon left as "" yields
     * getSpecialIcon() and an empty assignment can't clear it.
     */
    var sub_icon = ""
        get() {
            return if (field.isNotEmpty()) field else getSpecialIcon()
        }


    var sub_name = ""
        get() {
            return if (field.isNotEmpty()) field else getSpecialName()
        }

    var sub_intro = ""
        get() {
            return if (field.isNotEmpty()) field else getSpecialIntro()
        }


}
