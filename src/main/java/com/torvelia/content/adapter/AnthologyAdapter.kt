package com.torvelia.content.adapter

import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.content.special.AnthologyItemBean

class AnthologyAdapter : AnthologyBaseAdapter() {

    /**
     * All binding lives in AnthologyBaseAdapter's shared bindItem.
     */
    override fun convertItem(helper: JBaseViewHolder, item: AnthologyItemBean) {
        bindItem(helper, item)
    }
}
