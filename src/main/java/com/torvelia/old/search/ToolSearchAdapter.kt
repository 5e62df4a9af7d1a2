/*
 * Binds tool search results, showing each tool's name with the current keywords highlighted and
 * its icon loaded with a placeholder. setKeyword sets the single typed word, and setKeywords
 * replaces it with a list, as in StrategySearchAdapter.
 */
package com.torvelia.old.search

import com.torvelia.base.adapter.JBaseDividerAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.highlightKeywords
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.ToolsBean
import com.torvelia.old.R
import android.widget.ImageView

/**
 * @ClassName: ToolSearchAdapter
 * @Description: 工具-搜索工具
 */
class ToolSearchAdapter : JBaseDividerAdapter<ToolsBean> {

    /**
     * Null until either setter runs. Rows bound later use the latest value.
     */
    private var searchKeywords: Array<String>? = null

    constructor() : super(R.layout.item_tool_search)

    override fun bindItemContent(helper: JBaseViewHolder, item: ToolsBean) {
        helper.setText(R.id.tv_title, highlightKeywords(item.toolName, searchKeywords))

        val img = helper.getView<ImageView>(R.id.iv_tool_icon)
        img.loadImage(item.toolIcon, placeResId = R.drawable.ic_tool_placeholder)
    }

    fun setKeyword(keyword: String) {
        this.searchKeywords = arrayOf(keyword)
    }

    fun setKeywords(keyword: Array<String>) {
        this.searchKeywords = keyword
    }
}
