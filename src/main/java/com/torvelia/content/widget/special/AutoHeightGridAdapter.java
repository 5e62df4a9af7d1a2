/*
 * Builds and refreshes the children of an AutoHeightGridView from an adapter, one child per
 * position, much like a ListView adapter. The grid calls setGridView and then refreshViews
 * whenever it is given a new adapter.
 */
package com.torvelia.content.widget.special;

import android.content.Context;
import android.view.View;

/**
 * usage:
 * 跟ListView里的大致相同
 */
public abstract class AutoHeightGridAdapter {

	protected AutoHeightGridView gridView;
	protected Context mContext;

	public AutoHeightGridAdapter(Context context){
		mContext = context;
	}
		
	
	public void setGridView(AutoHeightGridView gridView) {
		this.gridView = gridView;
	}


	/**
	 * 子控件需要重新构造时候，调用此函数构件
	 */
	public void refreshViews() {
		if (gridView != null) {
			gridView.setAutoRows(true, true);
			for (int i = 0; i < getCount(); i++) {
				View old_view = gridView.getChildAt(i);
				View replace_view = getView(i, old_view);
				// The child at i is replaced only when getView returns a different view, so a view
				// that is handed back again stays where it is.
				if (replace_view != old_view) {
					replace_view.setVisibility(View.VISIBLE);
					if(gridView.getChildCount() > i) {
						gridView.removeViewAt(i);
					}
					gridView.addView(replace_view, i);
				}
			}
			// Removes the children left over when the count has shrunk.
			if(gridView.getChildCount() > getCount()){
				gridView.removeViews(getCount(), gridView.getChildCount() - getCount());
			}
			gridView.requestLayout();
			gridView.invalidate();
		}
	}
	
	/**
	 * 动态加载的方式
	 */
	public abstract View getView(int position, View convertView);

	public abstract int getCount();
}
