/*
 * Shows SpecialDataBean entries as text-only grid cells holding each title. setContent refills
 * specialItems and calls the inherited refreshViews. getCount, getItem and getView read that list,
 * and getView reuses cells through a holder kept in the view tag.
 */
package com.torvelia.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvelia.content.R;
import com.torvelia.content.widget.special.AutoHeightGridAdapter;
import com.torvelia.data.model.bean.content.special.SpecialDataBean;

import java.util.ArrayList;
import java.util.List;

public class GridItemAdapter extends AutoHeightGridAdapter {

    public ArrayList<SpecialDataBean> specialItems = new ArrayList<>();

    public GridItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return specialItems.size();
    }

    public Object getItem(int position) {
        return specialItems.get(position);
    }

    @Override
    public View getView(int position, View convertView) {

        // getItem throws for a position outside 0 to getCount()-1.
        final SpecialDataBean specialDataBean = (SpecialDataBean) getItem(position);

        GridItemHolder gridItemHolder;
        // Only a newly inflated cell runs findViewById; a recycled one gets its holder back from
        // getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ato, null);
            gridItemHolder = new GridItemHolder(convertView);
            convertView.setTag(gridItemHolder);
        } else {
            gridItemHolder = (GridItemHolder) convertView.getTag();
        }
        gridItemHolder.titleView.setText(specialDataBean.getTitle());
        return convertView;
    }

    public void setContent(List<SpecialDataBean> specialDataBeans) {
        // Clearing before the copy makes each call a full replacement; a null argument yields an
        // empty grid.
        specialItems.clear();
        if (specialDataBeans != null) {
            specialItems.addAll(specialDataBeans);
        }
        refreshViews();
    }

    class GridItemHolder {
        public TextView titleView;

        public GridItemHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.apd);
        }
    }
}
