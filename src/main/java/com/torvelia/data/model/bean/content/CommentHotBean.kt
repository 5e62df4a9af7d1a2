/*
 * Holds a total comment count alongside a list of hot comments.
 */
package com.torvelia.data.model.bean.content

import com.torvelia.data.model.bean.comment.CommentBean

/**
 * hot_count defaults to 0 and is not derived from hot_list's size.
 */
data class CommentHotBean(
    val comment_count: Int,
    val hot_list: List<CommentBean>,
    val hot_count: Int = 0
)
