/*
 * Base RecyclerView adapter for a draggable tool list that mixes section headers with items. Each
 * ToolSectionEntity is mapped to a view type, a holder is inflated from the layout for that type,
 * and binding is routed to the two abstract convert hooks. Header entries get full span, so in a
 * staggered grid each one fills a whole row.
 */
package com.torvelia.old.tools

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class AbsToolsAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<ToolSectionEntity>) :
        BaseItemDraggableAdapter<ToolSectionEntity, BaseViewHolder>(layoutResId, data) {

    /**
     * Private view-type ids for headers and items. The base adapter's own types fall through to
     * super wherever these don't match.
     */
    private val SECTION_HEADER_VIEW = 0x0444

    private val ITEM_VIEW = 0x0445

    private var mSectionHeadResId: Int = 0

    private var itemLayoutResId: Int = 0

    init {
        this.mSectionHeadResId = sectionHeadResId
        this.itemLayoutResId = layoutResId
    }

    /**
     * The header check runs before the expansion check. A non-header with isExpanded true returns
     * 0, and the base adapter's default holder and binding handle it.
     */
    override fun getDefItemViewType(position: Int): Int {
        if (mData[position].isHeader) {
            return SECTION_HEADER_VIEW
        } else if (!mData[position].isExpanded) {
            return ITEM_VIEW
        }
        return 0
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {

        return if (viewType == SECTION_HEADER_VIEW) {
            createBaseViewHolder(getItemView(mSectionHeadResId, parent))
        } else if (viewType == ITEM_VIEW) {
            createBaseViewHolder(getItemView(itemLayoutResId, parent))
        } else super.onCreateDefViewHolder(parent, viewType)

    }

    /**
     * Adds this adapter's section header type to the base adapter's own fixed types.
     */
    override fun isFixedViewType(type: Int): Boolean {
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val type = holder.itemViewType
        if (type == SECTION_HEADER_VIEW) {
            setFullSpan(holder)
            // The adapter position counts any header views added to the base adapter, so
            // headerLayoutCount is subtracted to index the data list.
            convertSectionHead(holder, getItem(position - headerLayoutCount))
        } else if (type == ITEM_VIEW) {
            convertItem(holder, getItem(position - headerLayoutCount))
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    protected abstract fun convertSectionHead(helper: BaseViewHolder, item: ToolSectionEntity?)

    protected abstract fun convertItem(helper: BaseViewHolder, item: ToolSectionEntity?)
}
