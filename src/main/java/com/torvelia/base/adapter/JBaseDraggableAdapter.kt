/*
 * Draggable-list base with the same empty-page handling as JBaseAdapter. Setting null or empty
 * data, or removing the final item, calls updateEmptyViewState. Item positions come from a
 * JAdapterGroupEvent, which also resizes the empty view once one is set.
 */
package com.torvelia.base.adapter

import android.view.View
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.unite.JAdapterGroupEvent
import com.torvelia.base.updateEmptyViewState
import java.util.Collections

abstract class JBaseDraggableAdapter<D> : BaseItemDraggableAdapter<D, BaseViewHolder> {

    /**
     * Both constructors start from a new empty ArrayList, so data is non-null from the start.
     */
    constructor(layoutResId: Int) : super(layoutResId, ArrayList<D>())
    constructor() : super(ArrayList<D>())

    protected open val groupEvent = JAdapterGroupEvent(this)

    protected fun getItemPosition(item: Any?): Int {
        return groupEvent.getItemPosition(item)
    }

    val dataSize: Int
        get() = data.size

    override fun setEmptyView(emptyView: View?) {
        super.setEmptyView(emptyView)
        groupEvent.attachEmptyViewResizer(recyclerView)
    }

    override fun remove(position: Int) {
        super.remove(position)
        if (dataSize == 0) {
            updateEmptyViewState(this, 0)
        }
    }

    override fun setNewData(data: List<D>?) {
        super.setNewData(data)
        if (data == null || data.isEmpty()) {
            updateEmptyViewState(this, 0)
        }
    }

    fun findViewHolderForItem(t: D): BaseViewHolder? {
        val position = data.indexOf(t)
        // The data index is passed on as the adapter position with no header offset. The result is
        // null when that row is not laid out.
        return recyclerView.findViewHolderForAdapterPosition(position) as BaseViewHolder?
    }

}
