/*
 * Shows mixed search results in one list, picking a layout from each item's numeric type (1, 2 or
 * 3), highlighting the stored keyword in the titles, and opening a web page, an article or video
 * screen, or a post detail screen when a row is tapped. The delegate set up in init maps each item
 * to its view type. convert passes each row to bindContent, which fills the views by that view
 * type and then attaches a click handler that branches on the same type field. Call setKeyword
 * before rows are bound, or they are highlighted with a null keyword array.
 */
package com.torvelia.content.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.torvelia.base.getContextColor
import com.torvelia.base.highlightKeywords
import com.torvelia.base.navigateWithParams
import com.torvelia.base.unite.JAdapterGroupEvent
import com.torvelia.content.R
import com.torvelia.data.model.bean.content.search.SearchRelativeContent

class SearchContentResultAdapter : BaseQuickAdapter<Any, BaseViewHolder>(null) {

    /**
     * Holds at most one keyword, replaced on each setKeyword call; it stays null until the first
     * call and is passed as is to every highlightKeywords call.
     */
    private var keywords: Array<String>? = null

    val groupEvent = JAdapterGroupEvent(this)

    private val highlightColor = "#3987F4"

    init {
        multiTypeDelegate = object : MultiTypeDelegate<Any>() {
            override fun getItemType(item: Any): Int {
                // Every item is cast to SearchRelativeContent; a null item or a null type fails at
                // the !! with a NullPointerException, so each item must carry a type.
                return getContentType(item as SearchRelativeContent?)
            }

            private fun getContentType(content: SearchRelativeContent?) =
                content?.type!!

        }
        // Type 1 has its own layout, while types 2 and 3 share one layout and differ only in which
        // views bindContent fills or hides.
        multiTypeDelegate.registerItemType(1, R.layout.avv)
        multiTypeDelegate.registerItemType(2, R.layout.avu) //攻略item
        multiTypeDelegate.registerItemType(
            3,
            R.layout.avu
        ) //帖子item
    }

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindContent(helper, item as SearchRelativeContent?)
    }

    fun setKeyword(keyword: String){
        keywords = arrayOf(keyword)
    }

    /**
     * 搜索内容适配
     */
    protected fun bindContent(holder: BaseViewHolder?, content: SearchRelativeContent?) {
        when (holder?.itemViewType) {
            1 -> {
                // The title joins the trimmed game name and the relation name, so game_name " Foo
                // " with relation_name "Bar" gives "Foo - Bar" before highlighting.
                val article_name = highlightKeywords(
                    "${content?.game_name?.trim()} - ${content?.relation_name}",
                    keywords, highlightColor
                )
                holder.setText(R.id.arq, article_name)
            }
            2 -> {
                val article_name = highlightKeywords(content?.relation_name, keywords, highlightColor)
                holder.setText(R.id.aro, article_name)
                // Type 2 rows hide the intro view, which type 3 rows use for the post intro.
                holder.setGone(R.id.arm, false)
                val article_subtitle =
                    StringBuilder().append(content?.game_name).append(" · ").append(content?.nickname).toString()
                holder.setText(R.id.arp, article_subtitle)
                holder.setText(R.id.arn, content?.point_praise)
                holder.setText(R.id.arl, content?.comment_reply_count)
            }
            3 -> {
                val article_name = content?.relation_name
                // The title view is visible only when relation_name is non-empty; type 3 posts may
                // have no title.
                holder.setGone(R.id.aro, !TextUtils.isEmpty(article_name))
                holder.setText(R.id.aro, highlightKeywords(article_name, keywords, highlightColor))
                val posts_intro = holder.getView<TextView>(R.id.arm)
                // The intro color depends on whether a title exists, so a post with no title shows
                // its intro in the LK color and otherwise in aie.
                posts_intro.setTextColor(
                    if (TextUtils.isEmpty(article_name)) getContextColor(posts_intro.context, R.color.LK)
                    else getContextColor(posts_intro.context, R.color.aie)
                )
                posts_intro.text = highlightKeywords(content?.intro, keywords, highlightColor)

                val posts_subtitle =
                    (StringBuilder().append(content?.game_name).append(" · ").append(content?.nickname)).toString()
                holder.setText(R.id.arp, posts_subtitle)
                holder.setText(R.id.arn, content?.point_praise)
                holder.setText(R.id.arl, content?.comment_reply_count)
            }
        }
        // The listener is set again on every bind, so a recycled row always opens the item bound
        // to it most recently.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (content?.type) {
                    1 -> {
                        ARouter.getInstance().build("/host/activity/default_web")
                            .withString("url", content.relation_param.relation_url)
                            .navigation()
                    }
                    2 -> {
                        val artId = content.relation_id.toString()
                        // art_type 2 opens the video screen and any other value opens the strategy
                        // screen; both get relation_id as a string under "artId".
                        if (content.art_type.toInt() == 2) {
                            navigateWithParams("/content/activity/video", arrayOf("artId"), artId)
                        } else {
                            navigateWithParams("/content/activity/strategy", arrayOf("artId"), artId)
                        }
                    }
                    3 -> {
                        // Posts open their detail screen with relation_id passed as a string
                        // extra.
                        ARouter.getInstance()
                            .build("/community/postsdetail/activity")
                            .withString("posts_id_detail", content.relation_id.toString())
                            .navigation()
                    }
                }
            }
        })
    }

}
