/*
 * Narrows each multi-type entry to AnthologyItemBean and passes it to the base adapter's typed
 * bindItem, so any other entry type fails the cast.
 */
package com.torvelia.content.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.content.special.AnthologyItemBean

class AnthologyAdapter : AnthologyBaseAdapter<MultiItemEntity>() {

    override fun bindItem(helper: JBaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item as AnthologyItemBean)
    }
}
