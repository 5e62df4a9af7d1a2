/*
 * A numbered list row that shows the item's position, its title and a stats line. Each bind call
 * rewrites all three fields and the stats line's visibility.
 */
package com.torvelia.content.widget.special

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvelia.content.R
import com.torvelia.data.model.bean.content.special.AnthologyItemBean
import com.torvelia.library.util.StringExpandUtil

class ArticleSortView : LinearLayout {

    constructor(context: Context) : super(context) {
        // With a non-null root, inflate attaches the layout to this view.
        LayoutInflater.from(context).inflate(R.layout.layout_article_sort, this)
    }

    fun bindSortItem(position: Int, item: AnthologyItemBean) {
        findViewById<TextView>(R.id.tvArticlePosition).text = StringExpandUtil.formatTwoDigits(position)
        findViewById<TextView>(R.id.tvArticleTitle).text = item.title
        // Visibility is reset to VISIBLE before checking isHide, so a recycled row that was hidden
        // earlier shows its stats again.
        findViewById<TextView>(R.id.tvArticleAuthor).visibility = View.VISIBLE
        if (item.isHide) {
            findViewById<TextView>(R.id.tvArticleAuthor).visibility = View.GONE
        }
        // The text is set even when the view is hidden.
        findViewById<TextView>(R.id.tvArticleAuthor).text =
            "评论 ${item.comment_count} · 认可 ${item.point_praise} · ${item.nickname}"
    }
}
