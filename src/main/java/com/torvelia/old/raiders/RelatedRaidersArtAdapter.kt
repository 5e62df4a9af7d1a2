/*
 * Binds Article items to related-article rows showing a type label, the title, a help count and an
 * optional image. Whether the image is present decides where the count is anchored vertically. A
 * click on a row goes to an optional listener with the article id parsed as an Int and the
 * holder's layout position. updateResolveCount rewrites the count text of a row already on screen,
 * found by art_id, without rebinding the item.
 */
package com.torvelia.old.raiders

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.event.bean.RaiderEvent
import com.torvelia.data.model.bean.Article
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.old.R

class RelatedRaidersArtAdapter(private val context: Context) : JBaseAdapter<Article>(R.layout.item_related_raider_art) {

    interface IEnterGraphicListener {
        fun onArticleClick(artId: Int, position: Int)
    }

    override fun bindItem(helper: JBaseViewHolder, item: Article) {
        val tv_type: TextView = helper.itemView.findViewById(R.id.data_type)
        // Every row gets the same label, whatever the item.
        tv_type.text = "攻略"

        val tvTitle: TextView = helper.itemView.findViewById(R.id.tv_title)
        tvTitle.text = item.title

        val solveV = helper.itemView.findViewById<TextView>(R.id.tv_helper)
        solveV.text = helper.itemView.context.getString(R.string.help_count, item.resolved_num)
        // The count's top constraint is set in both branches because holders are recycled. Without
        // this, a row with no image could keep the anchor to a hidden image.
        val relationCount = solveV.layoutParams as ConstraintLayout.LayoutParams
        if (TextUtils.isEmpty(item.img_path)) {
            helper.itemView.findViewById<ShapedImageView>(R.id.img_).visibility = View.GONE
            relationCount.topToBottom = R.id.tv_title
        } else {
            helper.itemView.findViewById<ShapedImageView>(R.id.img_).visibility = View.VISIBLE
            Glide.with(helper.itemView.context)
                    .load(item.img_path)
                    .apply(RequestOptions().fallback(R.mipmap.img_default))
                    .into(helper.itemView.findViewById(R.id.img_) as ShapedImageView)
            relationCount.topToBottom = R.id.img_

        }
        helper.itemView.setOnClickListener {
            // When no listener is set, the click does nothing. art_id must be non-null and
            // numeric, or the click throws.
            listener?.onArticleClick(item.art_id!!.toInt(), helper.layoutPosition)
        }
    }

    private var listener: IEnterGraphicListener? = null
    fun setListener(listener: IEnterGraphicListener) {
        this.listener = listener
    }

    fun updateResolveCount(praise: RaiderEvent, recycler: RecyclerView) {

        // Takes the first item whose art_id equals the event's artId. When none matches, the
        // result is -1 and nothing changes.
        val position = this.data.indexOfFirst { it.art_id == praise.artId }
        if (position >= 0) {
            // The matched row must be laid out at the moment, because the view holder lookup gives
            // null for rows that are not, and the !! then throws.
            val itemView = recycler.findViewHolderForAdapterPosition(position)!!.itemView

            val tv_praise_count = itemView.findViewById<TextView>(R.id.tv_helper)
            tv_praise_count.text = mContext.getString(R.string.help_count, praise.resolvedCount)
        }
    }
}
