/*
 * Base for quick-adapter lists that keeps the empty page in step with the data. Removing the last
 * item or setting null or empty data calls updateEmptyViewState. Item lookups go through a
 * JAdapterGroupEvent tied to this adapter, which also resizes the empty view once one is set.
 */
package com.torvelia.base.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.unite.JAdapterGroupEvent
import com.torvelia.base.updateEmptyViewState

/**
 * 基类，目的用于适配为空数据
 * 清空数据数据设置空页面
 */
abstract class JBaseAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, JBaseViewHolder>(layoutResId),
        View.OnClickListener {
    protected open val groupEvent = JAdapterGroupEvent(this)

    protected fun getItemPosition(item: Any?): Int {
        return groupEvent.getItemPosition(item)
    }

    override fun convert(helper: JBaseViewHolder, item: T) {
        bindItem(helper, item)
    }

    protected abstract fun bindItem(helper: JBaseViewHolder, item: T)

    /**
     * Forwards the clicked view's tag and id to onTagClick, so subclasses can use the adapter as
     * the listener for several child views and tell them apart by tag.
     */
    override fun onClick(v: View?) {
        val tag = v!!.tag
        onTagClick(tag, v.id)
    }

    open fun onTagClick(tag: Any, viewId: Int) {}

    val dataSize: Int
        get() = data.size

    override fun setEmptyView(emptyView: View?) {
        super.setEmptyView(emptyView)
        // The resizer is attached after the library stores the empty view, so it works on the view
        // that was just set.
        groupEvent.attachEmptyViewResizer(recyclerView)
    }

    override fun remove(position: Int) {
        super.remove(position)
        if (dataSize == 0) {
            updateEmptyViewState(this, 0)
        }
    }

    /**
     * A position of -1 means the item was not found, and then nothing is removed.
     */
    open fun remove(t: T) {
        val position = getItemPosition(t)
        if (position != -1) {
            remove(position)
        }
    }

    override fun setNewData(data: List<T>?) {
        super.setNewData(data)
        if (data == null || data.isEmpty()) {
            updateEmptyViewState(this, 0)
        }
    }

    fun findViewHolderForItem(t: T): JBaseViewHolder? {
        val position = data.indexOf(t)
        // Adapter positions count header rows, so the data index is shifted: index 2 with one
        // header is adapter position 3. The result is null when that row is not laid out.
        return recyclerView.findViewHolderForAdapterPosition(position + headerLayoutCount) as JBaseViewHolder?
    }
}
