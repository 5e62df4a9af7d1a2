// Gap: the list adapter TagContentListFragment creates; one bsi row per ContentListInfo, as TagContentWidget lays them out.
package com.torvelia.old.tag

import android.text.TextUtils
import android.view.View
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.ContentListInfo
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.old.R

class TagContentListAdapter : JBaseAdapter<ContentListInfo>(R.layout.bsi) {

    override fun bindItem(helper: JBaseViewHolder, item: ContentListInfo) {
        val article = item.data ?: return
        helper.setText(R.id.data_type, if (item.dataType == "1") "攻略" else "")
        helper.setText(R.id.tv_title, article.title)
        helper.setText(R.id.arx, article.intro)
        helper.setText(R.id.bro, mContext.getString(R.string.bsH, article.point_praise))
        // Only types 0 and 2 with an img_path show the cover; type 2 also shows the bqi overlay.
        val cover = helper.getView<ShapedImageView>(R.id.bpY)
        val showCover = (article.type == 0 || article.type == 2) && !TextUtils.isEmpty(article.img_path)
        cover.visibility = if (showCover) View.VISIBLE else View.GONE
        helper.setGone(R.id.bqi, showCover && article.type == 2)
        if (showCover) cover.loadImage(article.img_path, placeResId = R.mipmap.WG)
    }
}
