/*
 * In read-only mode, a click opens the card's link. Otherwise it selects the link card and shows
 * its floating menu. The row index comes from the selected indicator's tag, refresh clears any
 * other selection, and a LinkCardMenuDismissListener restores this card's selection when the menu
 * closes. The edit listener then receives event 2 with the model at that index.
 */
package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.editor.model.RichModel;

class LinkCardClickListener implements View.OnClickListener {
    final RichAdapter adapter;
    final RichModel model;
    final RichAdapter.LinkCardHolder holder;

    LinkCardClickListener(RichAdapter adapter, RichModel model, RichAdapter.LinkCardHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Read-only clicks go straight to openLink and leave index and selection untouched.
        if (adapter.readOnly) {
            adapter.openLink(model.linkModel);
        } else {
            //为了清除选中指示器，需在refresh前获取当前点击到的item position
            adapter.index = (int) holder.selectedIndicator.getTag();
            //刷新释放掉其他选中的指示器
            adapter.refresh();
            //设置选中指示器
            adapter.setLinkCardSelected(holder, (int) view.getTag(Integer.MAX_VALUE));
            //显示悬浮菜单
            if (holder.linkContainer.isSelected())
                adapter.showCardMenu(holder.linkContainer, 0, model, new LinkCardMenuDismissListener(this));
            //调用编辑接口
            if (adapter.editEventListener != null) {
                // mData is read at the index taken from the indicator's tag above.
                adapter.editEventListener.onRichModelChanged(2, adapter.mData.get(adapter.index));
            }
        }
    }
}
