/*
 * Binds topic cards in the search header, sizing each icon to a third of the free screen width.
 * When the list holds three or more topics, the last card becomes a "更多" (more) tile; tapping it
 * switches SearchActivity to tab 9. Tapping any other card opens the anthology screen for its
 * course_id. bindItem and convert both lead to the same binding method, so both paths produce
 * identical cards.
 */
package com.torvelia.content.adapter

import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.content.activity.SearchActivity
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.torvelia.library.widget.image.ShapedImageView

class SearchHeaderBestContentAdapter : SearchBaseAdapter<TopicBean>(R.layout.ath) {

    /**
     * Read once, when the adapter is constructed, and used for every icon width.
     */
    private val screenWidth = ScreenUtils.getScreenWidth()

    override fun bindItem(helper: JBaseViewHolder, item: TopicBean) {
        bindTopicItem(helper, item)
    }

    override fun convert(holder: JBaseViewHolder, item: TopicBean) {
        bindTopicItem(holder, item)
    }

    protected fun bindTopicItem(helper: JBaseViewHolder, item: TopicBean) {

        adjustIconLayout(helper)

        val icon = helper.itemView.findViewById<ShapedImageView>(R.id.alR)
        icon.loadImage(item.course_icon, errorResId = R.mipmap.WH)

        // The position is computed once per bind and captured by the click handler, so the tap
        // matches what was drawn.
        val itemPosition = getItemPosition(item)
        // With 3 items, position 2 shows the more tile; with 2 items, no card becomes one because
        // hasEnoughData fails.
        if (isShowMoreAt(itemPosition)) {
            helper.itemView.findViewById<TextView>(R.id.ark).text = "更多"
            helper.itemView.findViewById<Group>(R.id.aox).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<Group>(R.id.aox).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.ark).text = (item.course_name ?: "").highlight()
        }

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isShowMoreAt(itemPosition)) {
                    val context = mContext
                    // The more tile does something only when the adapter's context is a
                    // SearchActivity; in any other context, the tap is ignored.
                    if (context is SearchActivity) {
                        context.switchTab(9)
                    }
                } else {
                    navigateWithParams(
                        "/content/activity/anthology",
                        arrayOf("course_id"), item.course_id
                    )
                }
            }
        })
    }

    private fun adjustIconLayout(holder: JBaseViewHolder) {
        val icon = holder.getView<ImageView>(R.id.alR)
        val oldLayoutParams = icon.layoutParams
        if (oldLayoutParams is ConstraintLayout.LayoutParams) {
            val margin = oldLayoutParams.rightMargin
            val marginOffset = ConvertUtils.dp2px(40f)
            // For example, on a 1080 px screen with a 30 px right margin and 40 dp equal to 120
            // px, the width is (1080 - 60 - 120) / 3 = 300 px.
            oldLayoutParams.width = ((screenWidth - (margin * 2) - marginOffset) / 3f).toInt()
            icon.layoutParams = oldLayoutParams
        }
        val tip = holder.getView<View>(R.id.alZ)
        // The tip view gets the same LayoutParams object as the icon, so it takes the computed
        // width too; it is assigned even when the params are not ConstraintLayout params.
        tip.layoutParams = oldLayoutParams
    }

    private fun isLastItem(position: Int) = dataSize - 1 == position

    private fun hasEnoughData(): Boolean {
        return dataSize >= 3
    }

    private fun isShowMoreAt(position: Int) = isLastItem(position) && hasEnoughData()

    companion object

}
