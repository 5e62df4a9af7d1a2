/*
 * Draggable adapter for sectioned tag lists that sorts entries into three view types: section
 * header, "mine" and normal. For headers and normal items, it inflates the two layouts given to
 * the constructor and hands binding to the subclass's two abstract methods. Entries flagged as
 * mine get type 0 and fall through to the base adapter's own holder creation and binding. Headers
 * are also marked as a fixed type and stretched to full span.
 */
package com.torvelia.old.tag

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class AbsTagAdapter(layoutResId: Int,
                             sectionHeadResId: Int,
                             data: List<TagSectionEntity>) : BaseItemDraggableAdapter<TagSectionEntity, BaseViewHolder>(layoutResId, data) {

    private val SECTION_HEADER_VIEW = 1092
    private val normalItemViewType = 1093
    private var mSectionHeadResId: Int = sectionHeadResId
    private var layoutResId: Int = layoutResId

    /**
     * Worked cases: a header entry gives 1092, a non-header entry with mine set gives 0, and any
     * other entry gives 1093. The header check comes first, so a header with mine set still gets
     * 1092.
     */
    override fun getDefItemViewType(position: Int): Int {
        return if (mData[position].isHeader) {
            SECTION_HEADER_VIEW
        } else {
            if (mData[position].mine) 0 else normalItemViewType
        }
    }

    /**
     * Type 0, for mine entries, reaches super with no layout chosen here.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val baseViewHolder = when (viewType) {
            SECTION_HEADER_VIEW -> createBaseViewHolder(getItemView(mSectionHeadResId, parent))
            normalItemViewType -> {
                createBaseViewHolder(getItemView(layoutResId, parent))
            }
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
        return baseViewHolder
    }

    override fun isFixedViewType(type: Int): Boolean {
        // Only the header type is added to the base adapter's fixed types; tags take one column.
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
            SECTION_HEADER_VIEW -> {
                // Full span makes the header take the whole row when the layout manager supports
                // spans.
                setFullSpan(holder)
                // Adapter positions count header views, so the data index subtracts
                // headerLayoutCount. For example, with one header view, position 3 binds data item
                // 2.
                bindSectionHeader(holder, getItem(position - headerLayoutCount))
            }
            normalItemViewType -> {
                bindNormalItem(holder, getItem(position - headerLayoutCount))
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    protected abstract fun bindSectionHeader(holder: BaseViewHolder, item: TagSectionEntity?)

    protected abstract fun bindNormalItem(holder: BaseViewHolder, item: TagSectionEntity?)
}
