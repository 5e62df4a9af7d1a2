/*
 * Holds one user's profile and display flags; Int flags and follow_status default to 0, strings to
 * empty, and instances are Serializable.
 */
package com.torvelia.data.model.bean

import java.io.Serializable

class GoodUserEntity(
    var user_id: String = "",
    var head: String = "",
    var nickname: String = "",
    var is_write: Int = 0,
    var is_official_write: Int = 0,
    var is_chief_test: Int = 0,
    var title: String = "",
    var is_show_title: Int = 0,
    var user_game_title: String = "",
    var type_name: String = "",
    var type: Int = 0,
    var follow_status: Int = 0,
) : Serializable
