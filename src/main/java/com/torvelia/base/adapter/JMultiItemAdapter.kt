/*
 * Multi-type list adapter with the same empty-page and tag-click handling as JBaseAdapter. Each
 * item's type comes from MultiItemEntity. convert hands every item to bindItem, which does nothing
 * until overridden. Removing the final item or setting null or empty data calls
 * updateEmptyViewState, and setting an empty view attaches the group-event resizer.
 */
package com.torvelia.base.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvelia.base.unite.JAdapterGroupEvent
import com.torvelia.base.updateEmptyViewState

/**
 * Passes null as the starting data to the super class.
 */
open class JMultiItemAdapter<T : MultiItemEntity> : BaseMultiItemQuickAdapter<T, JBaseViewHolder>(null),
        View.OnClickListener {
    private val groupEvent = JAdapterGroupEvent(this)

    override fun convert(helper: JBaseViewHolder, item: T) {
        bindItem(helper, item)
    }

    /**
     * Looks up the entity's position through the group event.
     */
    protected fun findItemPosition(entity: T?): Int {
        return groupEvent.getItemPosition(entity)
    }

    protected open fun bindItem(helper: JBaseViewHolder, item: T) {

    }

    /**
     * The view's tag and id are passed on, so one listener can serve many child views.
     */
    override fun onClick(v: View?) {
        val tag = v!!.tag
        onTagClick(tag, v.id)
    }

    open fun onTagClick(tag: Any, id: Int) {}

    val dataSize: Int
        get() = data.size

    override fun setEmptyView(emptyView: View?) {
        super.setEmptyView(emptyView)
        groupEvent.attachEmptyViewResizer(recyclerView)
    }

    /**
     * The empty page is refreshed only when this removal leaves the list empty.
     */
    override fun remove(position: Int) {
        super.remove(position)
        if (dataSize == 0) {
            updateEmptyViewState(this, 0)
        }
    }

    override fun setNewData(data: List<T>?) {
        super.setNewData(data)
        if (data == null || data.isEmpty()) {
            updateEmptyViewState(this, 0)
        }
    }
}
