/*
 * Wraps one collected item that is either an article or a post and gives its list view type. An
 * article uses the type from its AnthologyItemBean, a post gets ITEM_TYPE_POSTS (16, above the
 * article types 0 to 8), and an item with neither gets -1.
 */
package com.torvelia.data.model.bean.content.special

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvelia.data.model.bean.InvDataEntity

/*
 * 收藏 可能是 文章 或者 帖子
 * */
class MyArticleCollectedDetail(var type: Int = 0,
                               var data_id: String = "",
                               var art_data: AnthologyItemBean? = null, //文章收藏
                               var inv_data: InvDataEntity? = null //帖子
) : MultiItemEntity {

    companion object {
        // 收藏类型
        const val ITEM_TYPE_POSTS = 16  //帖子
    }

    override fun getItemType(): Int {

        return when {
            art_data != null -> art_data!!.getItemType()
            inv_data != null -> ITEM_TYPE_POSTS
            else -> -1
        }
    }

}
