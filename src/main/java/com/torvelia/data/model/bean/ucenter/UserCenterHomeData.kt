/*
 * One entry in a multi-type adapter list, wrapping either an Article or an InvDataEntity and
 * telling the adapter which view type renders it.
 */
package com.torvelia.data.model.bean.ucenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.InvDataEntity

class UserCenterHomeData(
    var type: Int = 0,
    var data_id: String = "",
    var art_data: Article? = null,
    var inv_data: InvDataEntity? = null
) : MultiItemEntity {

    companion object {
        const val ITEM_TYPE_POSTS = 7
    }

    /**
     * Computed from the payloads, not from the type field: an article wins and supplies its own
     * item type, an InvDataEntity alone gives 7, and an empty entry gives -1.
     */
    override fun getItemType(): Int {
        return when {
            art_data != null -> {
                art_data!!.itemType
            }
            inv_data != null -> {
                ITEM_TYPE_POSTS
            }
            else -> {
                -1
            }
        }
    }
}
