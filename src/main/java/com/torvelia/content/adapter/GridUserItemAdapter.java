/*
 * Shows UsersListBean entries as grid cells with a nickname and an avatar. setContent refills
 * users and calls the inherited refreshViews. getCount, getItem and getView read that list, and
 * getView reuses cells through a holder stored in the view tag.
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
import com.torvelia.data.model.bean.ucenter.UsersListBean;

import java.util.ArrayList;
import java.util.List;

public class GridUserItemAdapter extends AutoHeightGridAdapter {

    /**
     * Backing list for getCount, getItem and getView; setContent clears and refills this same
     * instance.
     */
    public ArrayList<UsersListBean> users = new ArrayList<>();

    public GridUserItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public View getView(int position, View convertView) {

        final UsersListBean userBean = (UsersListBean) getItem(position);

        GridItemHolder gridItemHolder;
        // Inflating sets the holder as the tag once, and later reuses read it back instead of
        // repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ata, null);
            gridItemHolder = new GridItemHolder(convertView);
            convertView.setTag(gridItemHolder);
        } else {
            gridItemHolder = (GridItemHolder) convertView.getTag();
        }
        gridItemHolder.nickView.setText(userBean.getNick());
        // Unlike the content grids, a missing avatar path falls back to the mipmap WE, not the ajb
        // drawable.
        if (TextUtils.isEmpty(userBean.getAvatarPath())) {
            gridItemHolder.avatarView.setImageResource(R.mipmap.WE);
        } else {
            ImageLoader.loadImage(gridItemHolder.avatarView, userBean.getAvatarPath(), "image_type_origin");
        }
        return convertView;
    }

    public void setContent(List<UsersListBean> specialDataBeans) {
        // Clearing first makes each call a replacement; a null list leaves the grid empty.
        users.clear();
        if (specialDataBeans != null) {
            users.addAll(specialDataBeans);
        }
        refreshViews();
    }

    class GridItemHolder {
        public ImageView avatarView;
        public TextView nickView;

        public GridItemHolder(View v) {
            avatarView = (ImageView) v.findViewById(R.id.aki);
            nickView = (TextView) v.findViewById(R.id.apt);
        }
    }
}
