/*
 * Shows a titled vertical list of recommended articles, using a `RecyclerView` backed by
 * `RCMDReadingsAdapter`. `setArticles` swaps the divider for one colored by `type`, stamps each
 * article with that type, and hands the list to the adapter. It hides the whole layout when the
 * list is empty. `setTitle` sets the heading text and turns it white only for type 1.
 */
package com.torvelia.content.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvelia.base.adapter.item_decoration.LineItemDecoration
import com.torvelia.content.R
import com.torvelia.content.adapter.RCMDReadingsAdapter
import com.torvelia.data.model.bean.Article
import kotlinx.android.synthetic.main.layout_recommend_readings.view.*

class RecommendReadingsLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {}

    // Holds the divider currently attached, so the next `setArticles` call can remove it before
    // adding a new one; otherwise dividers would pile up on the list.
    private var lineDecoration: LineItemDecoration? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_readings, this
                , true)
        rvContentList.layoutManager = LinearLayoutManager(context)
        rvContentList.adapter = RCMDReadingsAdapter(context)
        // Nested scrolling is off, so the list does not take nested scroll events from an
        // enclosing scrolling parent.
        rvContentList.isNestedScrollingEnabled = false
        rvContentList.isFocusable = false
    }

    fun setArticles(articles: List<Article>?, type: Int) {
        val itemDecoration = LineItemDecoration()
        if (type == 2) {
            itemDecoration.setColor(ContextCompat.getColor(context, R.color.divider_column))
        } else {
            itemDecoration.setColor(ContextCompat.getColor(context
                    , R.color.divider_default))
        }
        // The divider is replaced before the empty check, so a hidden layout still carries the
        // latest type's divider.
        lineDecoration?.let { rvContentList.removeItemDecoration(it) }
        rvContentList.addItemDecoration(itemDecoration)
        lineDecoration = itemDecoration
        if (articles == null || articles.isEmpty()) {
            this.visibility = View.GONE
            return
        }
        // Every article gets the section's `type` as its `detail_type` before it reaches the
        // adapter.
        for (article in articles) {
            article.detail_type = type
        }
        val adapter = rvContentList?.adapter as RCMDReadingsAdapter
        adapter.setNewData(articles)
        this.visibility = View.VISIBLE
    }

    fun setTitle(title: String, type: Int) {
        tvTitle?.text = title
        // Other types leave the text color untouched, so a color set by an earlier type 1 call
        // stays in place.
        if (type == 1) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }
}
