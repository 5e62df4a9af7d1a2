/*
 * Lists courses using a single row layout, showing each course's icon, name and one formatted
 * statistics line. Tapping a row opens the anthology screen for that course's id.
 */
package com.torvelia.content.adapter

import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.data.model.bean.content.AnthologyListItemBean
import com.torvelia.library.widget.image.ShapedImageView

/**
 * @description 专题adapter
 */

class AnthologyListAdapter(private val isAnthologyType: Boolean) : JBaseAdapter<AnthologyListItemBean>(R.layout.asR) {

    override fun bindItem(
        helper: JBaseViewHolder,
        item: AnthologyListItemBean
    ) {
        helper.itemView.findViewById<ShapedImageView>(R.id.ajm).loadImage(item.courseIcon)
        helper.itemView.findViewById<TextView>(R.id.ajn).text = item.courseName
        // The constructor flag picks which pair fills the two format arguments. When it is true,
        // the row shows anthologyCount and anthologyBrowserNum; when it is false, it shows
        // articleCount and articleBrowserNum.
        helper.itemView.findViewById<TextView>(R.id.ajl).text =
            mContext.getString(R.string.avH, if (isAnthologyType) item.anthologyCount else item.articleCount,
                if (isAnthologyType) item.anthologyBrowserNum else item.articleBrowserNum)
        // A new listener is set on every bind, so the navigation always uses the course id of the
        // item currently bound to the row.
        helper.itemView.setOnClickListener {
            navigateWithParams(
                "/content/activity/anthology",
                arrayOf("course_id"),
                item.courseId
            )
        }
    }
}
