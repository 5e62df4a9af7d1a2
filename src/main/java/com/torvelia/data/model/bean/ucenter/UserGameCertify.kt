/*
 * A serializable pair of certification title and game name, both empty by default.
 */
package com.torvelia.data.model.bean.ucenter

import java.io.Serializable

data class UserGameCertify(
    var certify_title: String = "",
    var game_name : String = ""
) : Serializable
