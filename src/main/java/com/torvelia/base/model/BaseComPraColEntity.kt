/*
 * Holds an item's id with nullable praise, collect and comment flags and counts, each with a
 * default.
 */
package com.torvelia.base.model

data class BaseComPraColEntity(

	var id: String? = "",
	var is_praise: Int? = 0,
	var praise_count: Int? = 0,
	var is_collect: Int? = 0,
	var comment_count : Int? = 0
)
