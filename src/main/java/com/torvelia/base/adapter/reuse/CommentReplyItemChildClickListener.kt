/*
 * Callback for a click on a child view, given the row position, the clicked view and a child
 * position.
 */
package com.torvelia.base.adapter.reuse

import android.view.View

interface CommentReplyItemChildClickListener {
    fun onChildClick(position: Int, view: View, childPosition: Int)
}
