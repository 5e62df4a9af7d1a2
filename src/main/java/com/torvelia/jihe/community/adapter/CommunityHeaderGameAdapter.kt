/*
 * Feeds a RecyclerView with one fixed all-communities entry at position 0, followed by one row per
 * game in dataList, so each game sits one position after its list index. onCreateViewHolder
 * inflates a row with a name and an icon. onBindViewHolder casts the holder to ItemViewHolder and
 * fills it with either the fixed text and drawable or the game's name and loaded icon. Tapping a
 * row routes through ARouter to the game channel screen for entry 0, or to the game-relative
 * screen with that game's id.
 */
package com.torvelia.jihe.community.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.Constants
import com.torvelia.base.loadImage
import com.torvelia.content.activity.GameChannelActivity
import com.torvelia.data.model.bean.community.CommunityHomeHead
import com.torvelia.jihe.community.R
import com.torvelia.library.widget.image.ShapedImageView

class CommunityHeaderGameAdapter(private val dataList: List<CommunityHomeHead.CommunityGameInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemViewHolder(holder as ItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup?, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_community_header_game, parent, false)
        return ItemViewHolder(view)
    }

    fun bindItemViewHolder(holder: ItemViewHolder?, position: Int) {
        // The position is read from the holder and captured by the click listener below, so a tap
        // acts on the position seen at bind time.
        val adapterPosition = holder!!.adapterPosition
        when {
            //第一个全部社区
            adapterPosition == 0 -> {
                holder.nameView.text = "全部社区"
                holder.iconView.setImageResource(R.drawable.ic_community_all)
            }
            // Rows after the first map to dataList[position - 1]; with three games, position 3
            // shows dataList[2].
            holder.adapterPosition - 1 < dataList.size -> {
                val gameInfo = dataList[holder.adapterPosition - 1]
                holder.nameView.text = gameInfo.gameName
                holder.iconView.loadImage(gameInfo.gameIcon,
                        placeResId = R.drawable.ic_game_icon_default,
                        imageType = Constants.IMAGE_TYPE_50_AND_50)
            }
        }

        holder.itemView.setOnClickListener {
            if (adapterPosition == 0) {
                ARouter.getInstance().build("/content/game/channel/activity")
                        .withString("from_type", GameChannelActivity.TYPE_FIRST.toString())
                        .navigation()
            } else {
                val data = dataList[adapterPosition - 1]
                ARouter.getInstance().build("/community/gamerelative/activity")
                        .withString("game_id", data.gameId)
                        .navigation()
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list still yields 1, so the all-communities entry always shows; three games
        // give 4.
        return dataList.takeIf { !it.isEmpty() }
                ?.let { dataList.size + 1 }
                ?: 1
    }


    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById<TextView>(R.id.tv_community_header_game_name)
        val iconView: ImageView = itemView.findViewById<ShapedImageView>(R.id.iv_community_header_game_icon)
    }
}
