/*
 * Runs when the post card's menu closes. It reads the row index again from the parent's holder,
 * refreshes the adapter, and marks that post selected again with state 1.
 */
package com.torvelia.editor.adapter;

import android.widget.PopupWindow;

//菜单隐藏后重新设置选中状态
class PostMenuDismissListener implements PopupWindow.OnDismissListener {
    final PostClickListener parent;

    PostMenuDismissListener(PostClickListener o) {
        parent = o;
    }

    @Override
    public void onDismiss() {
        parent.adapter.index = (int) parent.holder.selectedIndicator.getTag();
        parent.adapter.refresh();
        parent.adapter.setPostSelected(parent.holder, 1);
    }
}
