/*
 * Binds each TopicBean row to an include toggle: is_include_art equal to 1 shows the status label
 * and a remove-styled button, and any other value hides the label and shows an add-styled button.
 * Taps on that button go to the registered OnDeleteClickLister with the row position and
 * course_id. Taps elsewhere on the row open the anthology screen for that course. markIncluded and
 * markNotIncluded change the flag in the backing list and rebind the row, which is how the
 * button's look follows a change.
 */
package com.torvelia.jihe.ucenter.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.torvelia.library.widget.image.ShapedImageView
import com.galmetec.resources.R

class IncludeAdapter :
    JBaseAdapter<TopicBean>(R.layout.item_include) {

    /**
     * Stays null until setDeleteListener is called; while it is null, taps on the include button
     * do nothing.
     */
    private var deleteListener: OnDeleteClickLister? = null



    protected override fun bindItem(helper: JBaseViewHolder, item: TopicBean) {
        val view =  helper.itemView
        view.run {
            findViewById<ShapedImageView>(R.id.iv_icon).loadImage(item.course_icon, placeResId = R.mipmap.ic_default_image)
            findViewById<TextView>(R.id.tv_title).text = item.course_name
            val tvNew = findViewById<TextView>(R.id.tv_status)
            val tvIncluded = findViewById<TextView>(R.id.tv_include)

            // Both branches set visibility, background, color and text, so a recycled holder never
            // keeps the previous row's look.
            if(item.is_include_art == 1) {
                tvNew.visibility = View.VISIBLE
                tvIncluded.setBackgroundResource(R.drawable.bg_include_remove)
                tvIncluded.setTextColor(
                    ContextCompat.getColor(mContext, R.color.include_remove_text)
                )
                tvIncluded.text = "移除"
            }else {
                tvNew.visibility = View.GONE
                tvIncluded.setBackgroundResource(R.drawable.bg_include_add)
                tvIncluded.setTextColor(
                    ContextCompat.getColor(mContext, R.color.include_add_text)
                )
                tvIncluded.text = "收入"
            }

            findViewById<TextView>(R.id.tv_include).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    deleteListener?.run {
                        // The flag is read at tap time from the same item object, so a change made
                        // by markIncluded or markNotIncluded is seen without rebinding the
                        // listener.
                        if(item.is_include_art == 1)
                            // adapterPosition can be -1 when the holder is detached; the mark
                            // methods ignore such a position.
                            onRemoveClick(helper.adapterPosition, item.course_id)
                        else onAddClick(helper.adapterPosition, item.course_id)
                    }
                }
            })

            findViewById<LinearLayout>(R.id.layout_item)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        ARouter.getInstance().build("/content/activity/anthology")
                            .withString("course_id", item.course_id)
                            .withBoolean("is_my_special_detail", true)
                            .navigation()
                    }
                })
        }

    }

    fun setDeleteListener(deleteListener: OnDeleteClickLister) {
        this.deleteListener = deleteListener
    }

    /**
     * Positions outside 0 until dataSize, such as -1 or dataSize itself, are ignored; otherwise
     * notifyItemChanged makes bindItem run again for that row.
     */
    fun markIncluded(position: Int) {
        if(position in 0 until dataSize) {
            mData[position].is_include_art = 1
            notifyItemChanged(position)
        }
    }

    fun markNotIncluded(position: Int) {
        if(position in 0 until dataSize) {
            mData[position].is_include_art = 0
            notifyItemChanged(position)
        }
    }

    interface OnDeleteClickLister {
        fun onRemoveClick(position:Int, topicId: String)
        fun onAddClick(position:Int, topicId: String)
    }
}
