/*
 * Shows RelativeContentBean entries as grid cells with the relation name and an image. setContent
 * refills the backing list and calls the inherited refreshViews. getCount, getItem and getView
 * then read that list, and getView inflates a cell once and reuses it through a holder kept in the
 * view tag.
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
import com.torvelia.data.model.bean.content.special.RelativeContentBean;

import java.util.ArrayList;
import java.util.List;

public class GridContentItemAdapter extends AutoHeightGridAdapter {

    public ArrayList<RelativeContentBean> relatedContents = new ArrayList<>();

    public GridContentItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return relatedContents.size();
    }

    public Object getItem(int position) {
        return relatedContents.get(position);
    }

    @Override
    public View getView(int position, View convertView) {

        // The cast holds because getItem returns elements of relatedContents. A position outside 0
        // to getCount()-1 throws from ArrayList.get.
        final RelativeContentBean relatedContentBean = (RelativeContentBean) getItem(position);

        GridItemHolder gridItemHolder;
        // A new cell stores its holder as the view tag, so a recycled cell skips the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.asZ, null);
            gridItemHolder = new GridItemHolder(convertView);
            convertView.setTag(gridItemHolder);
        } else {
            gridItemHolder = (GridItemHolder) convertView.getTag();
        }
        gridItemHolder.titleView.setText(relatedContentBean.getRelation_name());
        // A null or empty image path shows the ajb drawable instead of calling ImageLoader.
        if (TextUtils.isEmpty(relatedContentBean.getRelation_img())) {
            gridItemHolder.imageView.setImageResource(R.drawable.ajb);
        } else {
            ImageLoader.loadImage(gridItemHolder.imageView, relatedContentBean.getRelation_img(), "image_type_origin");
        }
        return convertView;
    }

    public void setContent(List<RelativeContentBean> relatedContentBeans) {
        // Clearing first means repeated calls replace the items rather than append them; a null
        // argument leaves the grid empty.
        relatedContents.clear();
        if (relatedContentBeans != null) {
            relatedContents.addAll(relatedContentBeans);
        }
        refreshViews();
    }

    class GridItemHolder {
        public ImageView imageView;
        public TextView titleView;

        public GridItemHolder(View v) {
            imageView = (ImageView) v.findViewById(R.id.ajL);
            titleView = (TextView) v.findViewById(R.id.apf);
        }
    }
}
