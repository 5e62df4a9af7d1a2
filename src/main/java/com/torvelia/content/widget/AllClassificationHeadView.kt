/*
 * Builds a header for a classification list: a wrapping row of text tags, one per entry, plus two
 * count labels. bindData fills the FlexboxLayout with one TextView per entry and inserts a leading
 * "全部" entry when needed. It colors the entry whose id equals the given m_id as selected, and
 * wires each tag's click to recolor the row and notify the listener. selectId holds the current
 * selection and is shared between bindData and the click handlers. bindData ends by calling
 * updateCounts, which can also be called on its own to refresh the labels.
 */
package com.torvelia.content.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.Constants
import com.torvelia.base.getContextColor
import com.torvelia.content.R
import com.torvelia.data.model.bean.bean.ClassificationItemEntity
import org.jetbrains.anko.textColor

class AllClassificationHeadView(context: Context) : LinearLayout(context) {

    private val itemHeight: Int = ConvertUtils.dp2px(32F)

    private var tagPaddingWidth: Int = (ConvertUtils.dp2px(104F))
    private var itemWidth: Int = (ScreenUtils.getScreenWidth() - tagPaddingWidth) / 4

    /**
     * Id of the highlighted tag. init reads it from SPUtils under "game_id", every bindData call
     * replaces it with m_id, and each tag click replaces it with that tag's id.
     */
    var selectId: String = ""

    init {
        val sp = SPUtils.getInstance()
        selectId = sp.getString("game_id")
        LayoutInflater.from(context).inflate(R.layout.auQ, this)
    }

    /**
     * Clears the row before adding tags, so calling it again does not duplicate them. On an empty
     * list the row is hidden and only the counts are updated. The caller's list is modified in
     * place when the leading entry is inserted.
     */
    fun bindData(
        m_id: String,
        list: ArrayList<ClassificationItemEntity>,
        totalGameCount: Int,
        totalContentCount: Int,
        listener: OnTagClickListener?
    ) {
        if (list.isNotEmpty()) {
            findViewById<FlexboxLayout>(R.id.Pn).visibility = View.VISIBLE
            findViewById<FlexboxLayout>(R.id.Pn).removeAllViews()

            val entity = list[0]
            // Prepend an "all" entry unless the list already starts with one
            if ("全部" != entity.name) {
                // Example: with m_id "0" and entries A(id 5), B(id 7), the list becomes 全部(id 0),
                // A, B. The new entry borrows p_id and img from A and gets an empty child list.
                list.add(
                    0,
                    ClassificationItemEntity(
                        m_id,
                        "全部",
                        entity.p_id,
                        entity.img,
                        0,
                        0,
                        ArrayList(),
                        -1
                    )
                )
            }

            // Highlighting follows m_id, so an inserted entry (whose id is m_id) starts selected.
            // If the list already began with 全部, the tag whose id equals m_id is highlighted, or
            // none if no id matches.
            selectId = m_id
            list.forEach {
                val id = it.id
                val itemTextView = TextView(context)
                // The id is stored as the view tag so applyTagColors can find the selected view by
                // comparing tags.
                itemTextView.tag = id
                itemTextView.text = it.name
                val textColor =
                    if (selectId == it.id) getContextColor(context, R.color.aif) else getContextColor(context, 
                        R.color.aih
                    )
                itemTextView.textColor = textColor
                itemTextView.gravity = Gravity.CENTER_VERTICAL
                val layoutParams =
                    LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight)
                itemTextView.layoutParams = layoutParams
                itemTextView.setPadding(0, 0, ConvertUtils.dp2px(25F), 0)
                // The colors change first, then selectId, then the listener is called, so the
                // listener runs with the row already showing the new selection.
                itemTextView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        applyTagColors(id!!)
                        selectId = id
                        listener?.onTagClick(id)
                    }

                })

                findViewById<FlexboxLayout>(R.id.Pn).addView(itemTextView)
            }
        } else {
            findViewById<FlexboxLayout>(R.id.Pn).visibility = View.GONE
        }
        updateCounts(totalGameCount, totalContentCount)
    }

    /**
     * Each label is shown only when its count is positive. Example: counts 3 and 0 show "共3 个文集",
     * hide the content label and keep line1 and amJ visible. Counts 0 and 0 hide all four views.
     */
    fun updateCounts(totalGameCount: Int, totalContentCount: Int) {
        findViewById<TextView>(R.id.apW).text = "共${totalGameCount} 个文集"
        findViewById<TextView>(R.id.aqe).text = "共${totalContentCount} 篇内容"
        findViewById<TextView>(R.id.apW).visibility =
            if (totalGameCount > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.aqe).visibility =
            if (totalContentCount > 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.line1).visibility =
            if (totalGameCount <= 0 && totalContentCount <= 0) View.GONE else View.VISIBLE
        findViewById<View>(R.id.amJ).visibility =
            if (totalGameCount > 0 || totalContentCount > 0) View.VISIBLE else View.GONE

    }


    // Gives the tag with the given id the selected color and all others the normal one
    private fun applyTagColors(id: String) {
        // Casts each child to TextView, which holds because bindData adds only TextViews to this
        // row. With no children, nothing is recolored.
        if ((findViewById<FlexboxLayout>(R.id.Pn)?.childCount ?: 0) > 0) {
            for (i in 0 until findViewById<FlexboxLayout>(R.id.Pn).childCount) {
                val textView = findViewById<FlexboxLayout>(R.id.Pn).getChildAt(i) as TextView
                val textColor =
                    if (id == textView.tag) getContextColor(context, R.color.aif) else getContextColor(context, 
                        R.color.aih
                    )
                textView.textColor = textColor
            }
        }
    }

    interface OnTagClickListener {
        fun onTagClick(tagId: String)
    }

}
