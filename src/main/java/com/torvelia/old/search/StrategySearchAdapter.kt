/*
 * Binds one article per row of the strategy search results. The title and intro are drawn with the
 * current keywords highlighted, and each row's top padding and tip anchor are set per row. The
 * keywords start as the single typed word and are later replaced by the list the server sends
 * back. Rows bound after a change use the new keywords.
 */
package com.torvelia.old.search

import android.databinding.ViewDataBinding
import android.support.constraint.ConstraintLayout
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.adapter.JBindingAdapter
import com.torvelia.base.highlightKeywords
import com.torvelia.data.model.bean.Article
import com.torvelia.old.BR
import com.torvelia.old.R
import com.torvelia.old.databinding.ItemStrategySearchBinding

/**
 * @ClassName: StrategySearchAdapter
 * @Description: 攻略-搜索攻略的适配对象
 */

class StrategySearchAdapter : JBindingAdapter<Article> {

    /**
     * Stays null until setSearchWord or setKeywords runs. Each bind passes the current value to
     * highlightKeywords.
     */
    private var searchKeywords: Array<String>? = null

    constructor() : super(R.layout.item_strategy_search)

    override fun onBindData(binding: ViewDataBinding, item: Article, position: Int) {
        val viewBinding = binding as ItemStrategySearchBinding
        viewBinding.setArticle(item)
        // Applies the binding now, so the texts set below are written after the binding's own
        // values. The image visibility read below is then the value the binding just applied.
        viewBinding.executePendingBindings()

        viewBinding.tvTitle.text = highlightKeywords(item.title, searchKeywords)
        viewBinding.tvSubTitle.text = highlightKeywords(item.intro, searchKeywords)

        val root = viewBinding.rootLayout

        // the first item gets a larger top padding
        root.setPadding(root.paddingLeft, ConvertUtils.dp2px(if (position == 0) 20F else 8F),
                root.paddingRight, root.paddingBottom)

        val extraLabel = viewBinding.tvStrategyTip
        val params = extraLabel.layoutParams as ConstraintLayout.LayoutParams
        val cover = viewBinding.img
        // anchor the tip below the image when it is shown, otherwise below the subtitle
        val topToBottom: Int = if (cover.visibility != View.GONE) {
            R.id.img
        } else {
            R.id.tv_sub_title
        }

        params.topToBottom = topToBottom
    }

    override fun getLayoutId(): Int {
        return BR.tab
    }

    fun setSearchWord(searchWord: String) {
        searchKeywords = arrayOf(searchWord)
    }

    fun setKeywords(keyword: Array<String>) {
        searchKeywords = keyword
    }
}
