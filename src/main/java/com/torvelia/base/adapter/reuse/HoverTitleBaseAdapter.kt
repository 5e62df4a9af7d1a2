/*
 * Keeps the list given to setNewData as hoverItems so that letter-group lookups run on the same
 * data the adapter displays. HoverTitleItemDecoration calls getLettersAt and
 * nextDifferentLetterIndex on every frame.
 */
package com.torvelia.base.adapter.reuse

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.data.model.bean.HoverItemEntity

/**
 * 描述 带 title 的 item 的 Adapter
 */
abstract class HoverTitleBaseAdapter<T>(layoutResId: Int) : JBaseAdapter<HoverItemEntity<T>>(layoutResId) {

    var hoverItems: List<HoverItemEntity<T>>? = null
        private set

    /**
     * Returns null when there are no items; otherwise the index must be within the list.
     */
    fun getLettersAt(index: Int): String? {
        if (hoverItems != null && !hoverItems!!.isEmpty()) {
            return hoverItems!![index].letters
        }
        return null
    }


    /**
     * Linear scan that returns the first index whose letters match, or -1 when none match or the
     * list is empty.
     */
    fun indexOfLetters(letters: String): Int {
        return if (hoverItems != null && !hoverItems!!.isEmpty()) {
            for (i in hoverItems!!.indices) {
                if (hoverItems!![i].letters == letters) {
                    return i
                }
            }
            -1
        } else {
            -1
        }
    }


    /**
     * For letters [A, A, B], index 0 returns 2, while index 2 returns -1 because no later entry
     * exists.
     */
    fun nextDifferentLetterIndex(index: Int): Int {
        if (hoverItems != null && !hoverItems!!.isEmpty()) {
            if (hoverItems!!.size > index + 1) {
                for (i in index + 1 until hoverItems!!.size) {
                    if (hoverItems!![index].letters != hoverItems!![i].letters) {
                        return i
                    }
                }
                return -1
            }
        }
        return -1
    }

    override fun setNewData(data: List<HoverItemEntity<T>>?) {
        // The reference is stored before the base class receives it, so the lookups and the
        // displayed rows share one list.
        this.hoverItems = data

        super.setNewData(data)
    }


}
