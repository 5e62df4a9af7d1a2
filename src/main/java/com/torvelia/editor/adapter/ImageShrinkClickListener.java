/*
 * Toggles an image item's shrink flag when its shrink button is clicked, then asks the shared
 * RichAdapter to redraw only that row. The row's data index is read from the tag on the holder's
 * selected indicator and stored in adapter.index, so later adapter calls treat this image as the
 * current item.
 */
package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.editor.model.RichModel;

//点击收缩按钮的事件
class ImageShrinkClickListener implements View.OnClickListener {
    final RichAdapter adapter;
    final RichModel model;
    final RichAdapter.ImageHolder holder;

    ImageShrinkClickListener(RichAdapter adapter, RichModel model, RichAdapter.ImageHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Both branches differ only in the new shrink value. Each stores the index and flips the
        // flag before notifying, so the rebind reads the new state.
        if (model.imageItem.isShrink()) {
            //获取当前点击到的item position
            adapter.index = (int) holder.selectedIndicator.getTag();
            //刷新当前item
            model.imageItem.setShrink(false);
            // With a header enabled, adapter positions sit one past data indexes. For example,
            // data index 3 redraws adapter row 4.
            if (adapter.headerEnabled)
                adapter.notifyItemChanged(adapter.index + 1);
            else
                adapter.notifyItemChanged(adapter.index);
        } else {
            //获取当前点击到的item position
            adapter.index = (int) holder.selectedIndicator.getTag();
            //刷新当前item
            model.imageItem.setShrink(true);
            if (adapter.headerEnabled)
                adapter.notifyItemChanged(adapter.index + 1);
            else
                adapter.notifyItemChanged(adapter.index);
        }
    }
}
