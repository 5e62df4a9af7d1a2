/*
 * Draws a divider under each row except the last. bindItem binds the content, then hides the
 * divider on the row at lastPosition. Changes that move the last row rebind the rows they affect.
 */
package com.torvelia.base.adapter

import android.support.annotation.LayoutRes

/**
 * 分割线adapter
 */
abstract class JBaseDividerAdapter<T>(
        @LayoutRes layoutResId: Int
) : JBaseAdapter<T>(layoutResId) {
    override fun convert(helper: JBaseViewHolder, item: T) {
        bindItem(helper, item)
    }

    override fun bindItem(helper: JBaseViewHolder, item: T) {
        bindItemContent(helper, item)
        helper.setDividerVisibility(lastPosition)
    }

    abstract fun bindItemContent(helper: JBaseViewHolder, item: T)

    /**
     * Counts headers: 5 items and 1 header give 5 - 1 + 1 = 5.
     */
    private val lastPosition: Int
        get() = mData.size - 1 + headerLayoutCount

    /**
     * 重新重置分隔线：原来的最后一项需要重新绑定
     */
    override fun addData(newData: Collection<T>) {
        super.addData(newData)
        // A full refresh rebinds the row that used to be last, so its divider shows again.
        notifyDataSetChanged()
    }

    override fun remove(position: Int) {
        super.remove(position)
        // After removal the size equals the removed index only if the last item went: remove index
        // 3 of 4 and the size is 3, so the new last row is rebound to hide its divider.
        if (position == mData.size) {
            notifyItemChanged(lastPosition)
        }
    }

}
