/*
 * A "recent hot" section that stacks two RecentHotItemView cards, anx for articles and anw for
 * anthologies. bindContent decides which cards show and fills only those. onClick opens the
 * discussion screen with the section id and flags that say which lists were available.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.content.R
import com.torvelia.data.model.bean.HotDiscussionBean

class RecentHotView @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrSet, defStyleAttr), View.OnClickListener {

    private var mId = ""
    /**
     * These flags are set in bindContent and read in onClick, so the target screen learns which of
     * the two lists had enough items.
     */
    private var hasHotArt = false
    private var hasHotAnthogy = false

    init {
        inflate(context, R.layout.avc, this)
        findViewById<TextView>(R.id.aqz).setOnClickListener(this)
        // The akl box is widened to the screen width in pixels once at creation, only if it
        // already has layout params.
        val boxItemLayoutParams = findViewById<ConstraintLayout>(R.id.akl).layoutParams
        if (boxItemLayoutParams != null) {
            boxItemLayoutParams.width = ScreenUtils.getScreenWidth()
            findViewById<ConstraintLayout>(R.id.akl).layoutParams = boxItemLayoutParams
        }
    }

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.aqz)) {
            ARouter.getInstance()
                    .build("/content/hot/discussioncontain/activity")
                    .withString("id", mId)
                    .withBoolean("has_hot_art", hasHotArt)
                    .withBoolean("has_hot_anthogy", hasHotAnthogy)
                    .navigation()
        }
    }

    fun bindContent(title: String?, id: String, hotArticleList: ArrayList<HotDiscussionBean>?,
                    hotAnthologyList: ArrayList<HotDiscussionBean>?,
                    listener: RecentHotItemView.OnChangeRecentHotClickListener?) {
        mId = id
        findViewById<TextView>(R.id.aqA)?.text = title
        // The threshold of three matches the one in RecentHotItemView.bindItems, so a card is
        // bound only when it will actually be shown. For example, 3 articles and 2 anthologies
        // show anx, hide anw and keep the section visible.
        hasHotArt = hotArticleList != null && hotArticleList.size >= 3
        hasHotAnthogy = hotAnthologyList != null && hotAnthologyList.size >= 3
        findViewById<RecentHotItemView>(R.id.anx).visibility = if (hasHotArt) View.VISIBLE else View.GONE
        findViewById<RecentHotItemView>(R.id.anw).visibility = if (hasHotAnthogy) View.VISIBLE else View.GONE
        // The whole section is hidden only when neither list reaches three items.
        visibility = if (hasHotArt || hasHotAnthogy) View.VISIBLE else View.GONE
        if (hasHotArt) {
            findViewById<RecentHotItemView>(R.id.anx).bindItems(RecentHotItemView.HOT_TYPE_1, hotArticleList, listener)
        }
        if (hasHotAnthogy) {
            findViewById<RecentHotItemView>(R.id.anw).bindItems(RecentHotItemView.HOT_TYPE_2, hotAnthologyList, listener)
        }
    }

}
