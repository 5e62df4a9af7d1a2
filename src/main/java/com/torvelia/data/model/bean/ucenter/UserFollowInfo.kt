/*
 * Pairs a user id with a head value, both nullable and empty by default.
 */
package com.torvelia.data.model.bean.ucenter

data class UserFollowInfo
    (var user_id: String? = "", var head: String? = "")
