/*
 * An expandable tag whose child tags sit in a private list and whose open or closed state is a
 * plain flag that the adapter reads and sets.
 */
package com.torvelia.data.model.bean

import com.chad.library.adapter.base.entity.IExpandable

class ComplexTag : Tag(), IExpandable<Tag> {
    var mIndicatorVisible = false
    private val _child = arrayListOf<Tag>()

    override fun getSubItems(): MutableList<Tag> {
        // Every read retags each child as item type 1, so children added later also get it.
        _child.forEach { it.mItemType = 1 }
        return _child
    }

    override fun getLevel(): Int = -1

    private var mExpandable: Boolean = false

    override fun setExpanded(expanded: Boolean) {
        mExpandable = expanded
    }

    override fun isExpanded(): Boolean {
        return mExpandable
    }

    fun getSubItemSize(): Int {
        return getSubItems().size
    }
}
