/*
 * Shows a time-range label that the user can change through a popup of four choices or that is set
 * from a search item's queryType. Both paths write only the label text. Positions 0 to 3 in the
 * popup give the same texts that queryType "0" to "3" map to.
 */
package com.torvelia.content.widget.special

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.window.popup.MorePopupWindow
import com.torvelia.content.R
import com.torvelia.content.activity.SearchActivity
import com.torvelia.data.model.bean.content.search.SearchItemBean

class ArticleHeadView : LinearLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_article_head, this, true)

        // The option list and the popup are built anew on each tap.
        findViewById<TextView>(R.id.tvAllTime).setOnClickListener {
            val timeOptions = listOf("所有时间", "最近一天", "最近一周", "最近三月")

            // The popup is anchored to the same label whose text it later replaces.
            val window = MorePopupWindow.Builder(
                findViewById(R.id.tvAllTime),
                0.6f
            ).setDividersEnabled(false)
                .setItemClickListener(object : MorePopupWindow.OnPopupItemClickListener {
                    override fun onItemClick(view: TextView, position: Int) {
                        // position indexes timeOptions, which is the same list passed to addItems,
                        // so the clicked row and the shown text agree.
                        findViewById<TextView>(R.id.tvAllTime).text = timeOptions[position]
                        if (context != null && context is SearchActivity) {
                        }
                    }

                })
                .build()

            window.addItems(timeOptions)
            // The offsets are given in dp and converted to pixels before showing.
            window.showAtGravity(Gravity.CENTER, ConvertUtils.dp2px(10f), ConvertUtils.dp2px(30f))
        }

    }

    fun bindQueryType(item: SearchItemBean) {
        // Any queryType other than "0" to "3", including null, leaves the current label text
        // unchanged.
        if ("0" == item.queryType) {
            findViewById<TextView>(R.id.tvAllTime).text = "所有时间"
        } else if ("1" == item.queryType) {
            findViewById<TextView>(R.id.tvAllTime).text = "最近一天"
        } else if ("2" == item.queryType) {
            findViewById<TextView>(R.id.tvAllTime).text = "最近一周"
        } else if ("3" == item.queryType) {
            findViewById<TextView>(R.id.tvAllTime).text = "最近三月"
        }
    }


}
