/*
 * Drives drag reordering through ItemTouchHelper for a RecyclerView backed by
 * SendThinkSelectPicAdapter. Grid layouts allow dragging in four directions, and other layouts
 * allow only up and down. Swiping is off, and a long press does not start a drag. onMove swaps
 * adapter items. onSelectedChanged tints the dragged row light gray, and clearView resets it to
 * transparent. Positions the adapter reports as placeholders are never swapped or tinted.
 */
package com.torvelia.base.widget

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

import com.torvelia.base.adapter.SendThinkSelectPicAdapter

class IHCallback(adapter: SendThinkSelectPicAdapter) : ItemTouchHelper.Callback() {
    private var adapter: SendThinkSelectPicAdapter? = adapter
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return if (recyclerView?.layoutManager is GridLayoutManager) {
            // The second argument is 0, which gives no swipe directions. This is why onSwiped can
            // stay empty.
            ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                            or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
            )
        } else {
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }
    }


    override fun isLongPressDragEnabled(): Boolean {
        // With long press disabled, a drag starts only when ItemTouchHelper.startDrag is called
        // for a holder.
        return false//禁用长按拖曳
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        //得到当拖拽的viewHolder的Position
        if (viewHolder == null || adapter == null || adapter!!.isPlaceholder(viewHolder.adapterPosition) || target == null || adapter!!.isPlaceholder(target.adapterPosition))
            // If either end is a placeholder, the swap is skipped, so placeholders stay where they
            // are.
            return true
        val fromPosition = viewHolder.adapterPosition
        //拿到当前拖拽到的item的Position
        val toPosition = target.adapterPosition
        // ItemTouchHelper calls onMove each time the dragged item passes over another one. For
        // example, dragging from 0 to 2 swaps 0 with 1, then 1 with 2.
        adapter?.swapItems(fromPosition, toPosition)

        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (viewHolder == null || adapter == null || adapter!!.isPlaceholder(viewHolder.adapterPosition)) return
        // Any state other than IDLE means a drag is active, so the tint applies only during the
        // drag. clearView removes it.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder.itemView != null) {
            viewHolder.itemView?.setBackgroundColor(Color.LTGRAY)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Placeholders were never tinted in onSelectedChanged, so they are skipped here as well.
        if (adapter == null || adapter!!.isPlaceholder(viewHolder.adapterPosition)) return
        viewHolder.itemView?.setBackgroundColor(Color.TRANSPARENT)
        super.clearView(recyclerView, viewHolder)
    }
}
