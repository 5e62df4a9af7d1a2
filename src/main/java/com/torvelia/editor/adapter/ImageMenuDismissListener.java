/*
 * Runs when the image menu closes. It re-reads the image position from the indicator tag,
 * refreshes to clear other indicators, and reselects the image using the tapped view's tag keyed
 * by Integer.MAX_VALUE.
 */
package com.torvelia.editor.adapter;

import android.view.View;
import android.widget.PopupWindow;

//菜单隐藏后重新设置选中状态
class ImageMenuDismissListener implements PopupWindow.OnDismissListener {
    final ImageClickListener parent;
    final View view;

    ImageMenuDismissListener(ImageClickListener o, View view) {
        parent = o;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        parent.adapter.index = (int) parent.holder.selectedIndicator.getTag();
        parent.adapter.refresh();
        parent.adapter.setImageSelected(parent.holder, (int) view.getTag(Integer.MAX_VALUE));
    }
}
