/*
 * Binds a numbered list of anthology articles into rows and opens the matching screen when a row
 * is tapped. bindItem fills each row and stores the bean as the tag of the clickable layout, and
 * onTagClick casts that tag back and routes by the bean's type. currentArtId, set by the owner,
 * picks out one row for a different title colour.
 */
package com.torvelia.content.adapter

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.data.model.bean.content.special.AnthologyItemBean
import com.torvelia.library.util.StringExpandUtil

class ArticleListAdapter : JBaseAdapter<AnthologyItemBean>(R.layout.asS) {

    /**
     * Article id to highlight; an empty value turns highlighting off, because the check in
     * bindItem requires it to be non-empty.
     */
    var currentArtId: String = ""
    var courseId: String = ""

    override fun bindItem(helper: JBaseViewHolder, item: AnthologyItemBean) {
        val mTvNumItemHelpSortDel: TextView = helper.itemView.findViewById(R.id.aoT) as TextView
        // Numbering is 1-based: the row at adapter position 0 passes 1 to formatTwoDigits.
        val currentRvChildPosition = helper.adapterPosition + 1
        mTvNumItemHelpSortDel.text = StringExpandUtil.formatTwoDigits(currentRvChildPosition)
        val mTvTitleItemHelpSortDel: TextView = helper.itemView.findViewById(R.id.aoU) as TextView
        mTvTitleItemHelpSortDel.text = item.title
        val mTvAuthorItemHelpSortDel: TextView = helper.itemView.findViewById(R.id.aoQ) as TextView
        mTvAuthorItemHelpSortDel.visibility = View.GONE
        mTvAuthorItemHelpSortDel.text =
                "评论 ${item.comment_count} · 认可 ${item.point_praise} · ${item.nickname}"

        helper.itemView.findViewById<LinearLayout>(R.id.ajq).setOnClickListener(this)
        // The tag carries the bean, so onTagClick can read it back without looking up the
        // position.
        helper.itemView.findViewById<LinearLayout>(R.id.ajq).tag = item

        // Both branches set a colour, so a recycled row that was highlighted before is reset.
        if (!TextUtils.isEmpty(currentArtId) && currentArtId == item.art_id)
            mTvTitleItemHelpSortDel.setTextColor(ContextCompat.getColor(mContext, R.color.LM))
        else
            mTvTitleItemHelpSortDel.setTextColor(ContextCompat.getColor(mContext,
                    R.color.aib))
    }

    override fun onTagClick(tag: Any, id: Int) {
        super.onTagClick(tag, id)
        val bean = tag as AnthologyItemBean
        if (id == R.id.ajq) {
            // Type "2" opens the video screen with only artId; every other type opens the strategy
            // screen, which also gets courseId.
            if (bean.type == "2") {
                navigateWithParams("/content/activity/video", arrayOf("artId"), bean.art_id)
            } else {
                navigateWithParams("/content/activity/strategy", arrayOf("artId", "course_id"), bean.art_id, courseId)
            }
        }
    }
}
