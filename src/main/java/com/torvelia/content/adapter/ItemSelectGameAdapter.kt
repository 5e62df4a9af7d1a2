/*
 * Shows selectable games with icon and name, checking the one whose helper_id matches the current
 * helper id from JAssistMgr. Tapping a row moves that game to the front of the adapter's list,
 * redraws every row and then reports the game and a position to the public listener, if one is
 * set.
 */
package com.torvelia.content.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.data.manager.JAssistMgr
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.library.widget.image.ShapedImageView

class ItemSelectGameAdapter :JBaseAdapter<AssistInfo>(R.layout.item_select_game){
    var listener: OnSelectGameItemClickListener? = null

    override fun bindItem(holder: JBaseViewHolder, info: AssistInfo) {
        holder.itemView.findViewById<ShapedImageView>(R.id.iv_game_icon).loadImage(info.ios_icon,placeResId = R.mipmap.ic_game_default)
        holder.itemView.findViewById<TextView>(R.id.tv_game_name).text = info.game_name
        // INVISIBLE rather than GONE keeps the check icon's space, so checked and unchecked rows
        // lay out the same.
        holder.itemView.findViewById<ImageView>(R.id.iv_check_icon).visibility = if(info.helper_id != JAssistMgr.getHelperId()) View.INVISIBLE else View.VISIBLE
        holder.itemView.findViewById<LinearLayout>(R.id.ll_view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Move the tapped game to the top of the list
                mData.removeAt(holder.adapterPosition)
                mData.add(0,info)
                notifyDataSetChanged()
                listener?.let {
                    // The position is read after the list has been reordered and redrawn.
                    listener?.onGameSelected(info,holder.adapterPosition)
                }
            }
        })
    }

    interface OnSelectGameItemClickListener {
        fun onGameSelected(info: AssistInfo, pos: Int)
    }
}
