/*
 * Pairs a certification title with the name of the game it belongs to.
 */
package com.torvelia.data.model.bean.ucenter

data class CertifyTitleBean(
    val certify_title: String,
    val game_name: String
)
