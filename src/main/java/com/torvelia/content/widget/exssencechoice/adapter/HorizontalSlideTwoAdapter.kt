/*
 * Binds one discussion entry per row: it shows a cover image, a month-day date and a title, and
 * adds a "collected in" line naming the entry's latest course. The course line and the look button
 * appear only when that course info exists. Tapping the row opens the entry's target page and
 * reports the choice to EssenceChoosePresenter. Tapping the look button only opens the page.
 */
package com.torvelia.content.widget.exssencechoice.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.torvelia.Constants
import com.torvelia.base.loadImage
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.HotDiscussionBean
import com.torvelia.library.util.DateUtil

class HorizontalSlideTwoAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.item_horizontal_slide_two) {

    override fun bindItem(holder: JBaseViewHolder, bean: HotDiscussionBean) {

        holder.itemView.findViewById<RoundCornerImageView>(R.id.iv_icon).loadImage(bean.img, errorResId = R.mipmap.ic_default_image, imageType = Constants.IMAGE_TYPE_140_AND_93)
        holder.itemView.findViewById<TextView>(R.id.tv_date).text = DateUtil.formatDateNormalized(bean.date, "MM-dd")
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = bean.title
        // The include text and the look button share one null check, so they are always shown or
        // hidden together.
        holder.itemView.findViewById<TextView>(R.id.tv_include).visibility = if (bean.last_course_info == null) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_look).visibility = if (bean.last_course_info == null) View.GONE else View.VISIBLE
        // The prefix 收录于 plus the opening quote is 4 characters, which is why the span below
        // starts at index 4.
        val collectTxt = "收录于\"" + bean.last_course_info?.course_name + "\""
        val ssb = SpannableString(collectTxt)
        // The span colours only the course name, leaving the quotes uncoloured. For a name "AB"
        // the text has 7 characters, and indices 4 to 6 cover exactly "AB".
        ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#3987f4")),
                4,
                collectTxt.length - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.itemView.findViewById<TextView>(R.id.tv_include).text = ssb
        // Each row tap creates a new presenter and passes the id, or "" when the id is null.
        holder.itemView.setOnClickListener {
          BundleBuilder.create().goToTargetPager(mContext,bean)
            EssenceChoosePresenter().chooseGood(bean.id?:"")
        }
        // The look button only navigates and does not call chooseGood, unlike a tap on the row.
        holder.itemView.findViewById<TextView>(R.id.tv_look).setOnClickListener {
            BundleBuilder.create().goToTargetPager(mContext,bean)
        }
    }
}
