/*
 * Models one wiki module with its child entries or articles; the pin label, the pin flag and
 * setItemStickTop all share is_top, where only "1" counts as pinned, and types "8" and "0" count
 * as article modules.
 */
package com.torvelia.data.model.bean.content.wiki

import com.torvelia.data.model.bean.Article

data class WikiBlockWrapper(
        var modules_title: String = "",
        var modules_id: String = "",
        var game_id: String = "",
        var type: String = "",
        var sort: String = "",
        var is_top: String = "",//置顶 1是 0不是
        var modules_child_list: MutableList<WikiBlockData>? = null,
        var art_list: List<Article>? = null,
        var is_new: Int,
        var is_hot: Int
) {
    /**
     * 置顶Item描述
     */
    val whetherTopDescribe: String
        get() {
            // Empty or unknown is_top values fall through to the 置顶 label.
            return if (is_top == "1") {
                "取消置顶"
            } else "置顶"

        }

    fun setItemStickTop(top: Boolean) {
        is_top = if (top) "1" else "0"
    }

    /**
     * item是否是置顶分类
     */
    val isItemStickyTop: Boolean
        get() = is_top == "1"

    /**
     * 是否是攻略类型
     */
    val isArticleType: Boolean
        get() = type == "8" || type == "0"

}
