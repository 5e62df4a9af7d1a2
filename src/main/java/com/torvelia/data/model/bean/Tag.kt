/*
 * Tag model for a multi-item list: getItemType returns mItemType, which picks the parent or sub
 * layout.
 */
package com.torvelia.data.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 展示的tag实体
 */
open class Tag(var tag_name: String = "", var tag_id: Int = -1): MultiItemEntity, Serializable{

    /**
     * Starts at 0, the same as typeOfParent.
     */
    var mItemType: Int = 0

    override fun getItemType(): Int {
        return mItemType
    }

    companion object {
        /**
         * typeOfParent : 父布局
         */
        const val typeOfParent = 0

        /**
         * typeOfSub : 子布局
         */
        const val typeOfSub = 1
    }
}
