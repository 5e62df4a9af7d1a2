/*
 * Shows a row of game results from a search, each an icon plus a name highlighted with the
 * activity's search keywords, and turns the last tile into a "more" entry when the list holds four
 * or more games. setGameList must run before the list is measured, since gameList is lateinit and
 * getItemCount reads it. Tapping a game opens its detail page through ARouter, and tapping the
 * "more" tile switches the hosting SearchActivity to tab 1.
 */
package com.torvelia.content.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.highlightKeywords
import com.torvelia.base.loadImage
import com.torvelia.base.util.ViewUtil
import com.torvelia.content.R
import com.torvelia.content.activity.SearchActivity
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.library.widget.image.ShapedImageView

class SearchAllHeaderGameAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by setGameList, which turns null into an empty list.
     */
    private lateinit var gameList: List<GameInfo>

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ItemGameViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * The view type is ignored because every row uses the same layout.
     */
    fun createItemViewHolder(group: ViewGroup?, i: Int): ItemGameViewHolder {
        return ItemGameViewHolder(LayoutInflater.from(group?.context).inflate(R.layout.atg, group, false))
    }

    override fun getItemCount(): Int {
        return gameList.size
    }

    private fun isLastPosition(i: Int): Boolean {
        return gameList.size - 1 == i
    }

    private fun hasEnoughGames(): Boolean {
        return gameList.size >= 4
    }

    // the last item becomes a "more" entry once there are at least four games
    private fun shouldShowMore(i: Int): Boolean {
        return isLastPosition(i) && hasEnoughGames()
    }

    fun bindItem(holder: ItemGameViewHolder, position: Int) {
        // pos comes from the holder and is captured by the click listener below, so the tap uses
        // the same index as the text and mask chosen here.
        val pos = holder.adapterPosition
        val info = gameList[pos]
        // With four games, index 3 shows "更多" and the mask while indices 0 to 2 show names; with
        // three games no tile becomes "more". The last game's icon still loads under the mask.
        if (shouldShowMore(pos)) {
            holder.nameView.text = "更多"
            holder.showMoreMask.visibility = View.VISIBLE
        } else {
            holder.nameView.text = highlightName(holder.itemView.context, info.game_name)
            holder.showMoreMask.visibility = View.GONE
        }
        holder.icon.loadImage(info.icon)
        holder.itemView.setOnClickListener {
            if (shouldShowMore(pos)) {
                val activity = ViewUtil.getActivity(holder.itemView)
                if (activity is SearchActivity) {
                    activity.switchTab(1)
                }
            } else {
                ARouter.getInstance()
                        .build("/content/activity/game_detail_home")
                        .withString("game_id", info.game_id)
                        .navigation()
            }
        }
    }

    /**
     * Highlighting happens only inside SearchActivity, using its keywords and color; a null result
     * from highlightKeywords becomes an empty name.
     */
    private fun highlightName(context: Context, s: String): CharSequence {
        return if (context is SearchActivity) {
            highlightKeywords(s, context.searchKeywords, context.keywordColor()) ?: ""
        } else {
            s
        }
    }

    fun setGameList(list: List<GameInfo>?) {
        gameList = list ?: emptyList()
        notifyDataSetChanged()
    }

    class ItemGameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val showMoreMask: Group
        val icon: ImageView

        init {
            // -2 is WRAP_CONTENT, so each tile takes the width of its content; the layout params
            // that inflation with a parent created are reused.
            itemView.layoutParams = itemView.layoutParams.apply { width = -2 }
            // These two views are hidden and the icon's top margin is zeroed below, leaving the
            // tile with just the icon, name and mask.
            itemView.findViewById<TextView>(R.id.apR).visibility = View.GONE
            itemView.findViewById<View>(R.id.akC).visibility = View.GONE
            itemView.findViewById<ShapedImageView>(R.id.akY).layoutParams.apply {
                this as ConstraintLayout.LayoutParams
                topMargin = 0
                itemView.findViewById<ShapedImageView>(R.id.akY).layoutParams = this
            }
            icon = itemView.findViewById(R.id.akY)
            nameView = itemView.findViewById(R.id.apQ)
            showMoreMask = itemView.findViewById(R.id.aox)
        }
    }
}
