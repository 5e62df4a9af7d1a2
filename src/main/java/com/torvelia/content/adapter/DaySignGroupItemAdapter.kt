/*
 * Binds one day cell with a calendar image (falling back to a placeholder) and the day text. A
 * click opens the day-sign detail screen with that day's data.
 */
package com.torvelia.content.adapter

import android.support.constraint.ConstraintLayout
import com.google.gson.Gson
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.data.model.bean.DayEntity
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.text.SuperTextView

class DaySignGroupItemAdapter : JBaseAdapter<DayEntity>(layoutResId = R.layout.item_day_sign_group) {

    override fun bindItem(helper: JBaseViewHolder, item: DayEntity) {
        //bind the image
        helper.itemView.findViewById<ShapedImageView>(R.id.iv_icon).loadImage(item.day_data?.calenda_img,
                placeResId = R.mipmap.ic_calendar_placeholder)

        helper.itemView.findViewById<SuperTextView>(R.id.tv_day).setText(item.day)

        helper.itemView.findViewById<ConstraintLayout>(R.id.cl_day_item)
                .setOnClickListener {
                    // day_data is sent as a JSON string, or as an empty string when it is null.
                    // Keys and values pair by position, so the "month" key carries item.day and
                    // "article_str" carries the JSON.
                    var articleStr = ""
                    if (item.day_data != null) {
                        articleStr = Gson().toJson(item.day_data)
                    }
                    navigateWithParams(
                            "/content/daysign/detail/activity",
                            arrayOf("month", "article_str"),
                            item.day,
                            articleStr)
                }
    }
}
