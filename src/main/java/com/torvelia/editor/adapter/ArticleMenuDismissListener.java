/*
 * Runs when the article card menu closes. It re-reads the card position from the indicator tag,
 * refreshes to clear other indicators, and reselects the card with the fixed value 1.
 */
package com.torvelia.editor.adapter;

import android.widget.PopupWindow;

//菜单隐藏后重新设置选中状态
class ArticleMenuDismissListener implements PopupWindow.OnDismissListener {
    final ArticleClickListener parent;

    ArticleMenuDismissListener(ArticleClickListener o) {
        parent = o;
    }

    @Override
    public void onDismiss() {
        parent.adapter.index = (int) parent.holder.selectedIndicator.getTag();
        parent.adapter.refresh();
        parent.adapter.setArticleSelected(parent.holder, 1);
    }
}
