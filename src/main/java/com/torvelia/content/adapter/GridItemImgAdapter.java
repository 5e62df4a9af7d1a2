/*
 * Shows SpecialDataBean entries as grid cells with an image and a title. setContent refills
 * specialImgItems and calls the inherited refreshViews. getCount, getItem and getView read the
 * same list, and getView keeps each cell's views in a tagged holder so recycled cells skip the
 * lookups.
 */
package com.torvelia.content.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelia.base.loader.graphics.ImageLoader;
import com.torvelia.content.R;
import com.torvelia.content.widget.special.AutoHeightGridAdapter;
import com.torvelia.data.model.bean.content.special.SpecialDataBean;

import java.util.ArrayList;
import java.util.List;

public class GridItemImgAdapter extends AutoHeightGridAdapter {

    public ArrayList<SpecialDataBean> specialImgItems = new ArrayList<>();

    public GridItemImgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return specialImgItems.size();
    }

    public Object getItem(int position) {
        return specialImgItems.get(position);
    }

    @Override
    public View getView(int position, View convertView) {

        // The cast holds because specialImgItems only holds SpecialDataBean. Out-of-range
        // positions throw from ArrayList.get.
        final SpecialDataBean specialDataBean = (SpecialDataBean) getItem(position);

        GridItemHolder gridItemHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.atn, null);
            gridItemHolder = new GridItemHolder(convertView);
            convertView.setTag(gridItemHolder);
        } else {
            gridItemHolder = (GridItemHolder) convertView.getTag();
        }
        // A null or empty img_url falls back to the ajb drawable, the same fallback
        // GridContentItemAdapter uses. Otherwise the URL goes to ImageLoader together with the
        // image_type_origin string.
        if (TextUtils.isEmpty(specialDataBean.getImg_url())) {
            gridItemHolder.imageView.setImageResource(R.drawable.ajb);
        } else {
            ImageLoader.loadImage(gridItemHolder.imageView, specialDataBean.getImg_url(), "image_type_origin");
        }
        gridItemHolder.titleView.setText(specialDataBean.getTitle());
        return convertView;
    }

    public void setContent(List<SpecialDataBean> specialDataBeans) {
        // Clearing first makes each call a full replacement; a null list empties the grid.
        specialImgItems.clear();
        if (specialDataBeans != null) {
            specialImgItems.addAll(specialDataBeans);
        }
        refreshViews();
    }

    class GridItemHolder {
        public ImageView imageView;
        public TextView titleView;

        public GridItemHolder(View v) {
            imageView = (ImageView) v.findViewById(R.id.akR);
            titleView = (TextView) v.findViewById(R.id.apu);
        }
    }
}
