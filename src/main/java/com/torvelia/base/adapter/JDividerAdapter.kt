/*
 * Makes the divider child INVISIBLE on the row at the given adapter position and VISIBLE on other
 * rows; INVISIBLE keeps the row height unchanged.
 */
package com.torvelia.base.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.R

fun BaseViewHolder.setDividerVisibility(position: Int) {
    val visibility = if (adapterPosition == position) View.INVISIBLE else View.VISIBLE
    // The safe call skips layouts that return no divider view.
    getView<View?>(R.id.divider)?.visibility = visibility
}
