/*
 * Serializable topic record built from its constructor fields, plus a selection flag held outside
 * the constructor.
 */
package com.torvelia.data.model.bean.ucenter

import java.io.Serializable

class TopicBean(
    var course_id: String,
    var course_name: String?,
    var course_icon: String?,
    var art_count: String? = "0",
    var game_name: String?,
    var is_include_art: Int,
    var nickname: String?,
    var course_intro: String?,
    var game_id: String?
) : Serializable {
    /**
     * Not a constructor parameter, so every new instance starts unselected.
     */
    var isSelect: Boolean = false
}
