/*
 * Shows a tag's detail as a list with a header view, under a title bar that changes style as the
 * list scrolls. The route's tagId is injected and copied into the query object. The presenter then
 * calls showTagDetail, which resets the tracked scroll offset and adds a header built from the
 * data. A scroll listener adds up vertical deltas into scrollOffset and compares the sum with
 * titleHeight, which initContent sets before it attaches the listener. Pull-to-refresh is switched
 * off.
 */
package com.torvelia.content.activity

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.content.R
import com.torvelia.content.adapter.SearchAdapter
import com.torvelia.content.presenter.TagDetailPresenter
import com.torvelia.content.view.ITagDetailView
import com.torvelia.content.widget.TagDetailHeadView
import com.torvelia.data.model.bean.TagDetail
import com.torvelia.data.model.bean.TagDetailQuery

import kotlin.jvm.JvmField

import org.jetbrains.anko.topPadding
import org.jetbrains.anko.backgroundColor

@Adapter(SearchAdapter::class)
@Presenter(TagDetailPresenter::class)
@Route(path = "/content/activity/tagdetail")
class TagDetailActivity :
    JBaseRefreshActivity<ITagDetailView, TagDetailPresenter>(),
    ITagDetailView {

    /**
     * Title bar height in pixels, 44dp converted by ConvertUtils. It stays 0 until initContent
     * runs.
     */
    var titleHeight: Int = 0
        private set

    /**
     * Running sum of the dy values from onScrolled rather than a position read from the
     * RecyclerView. showTagDetail resets it to 0.
     */
    private var scrollOffset: Int = 0

    private var headView: TagDetailHeadView? = null

    @Autowired
    @JvmField
    var tagId: String = ""

    private fun initTitleHeight() {
        titleHeight = ConvertUtils.dp2px(44f)
    }

    override fun injectRouteParams() {
        // Injection has to come first so that tagId holds the route value when it is copied. The
        // cast throws ClassCastException if getQueryIndicator returns anything other than a
        // TagDetailQuery.
        ARouter.getInstance().inject(this)
        (getQueryIndicator() as TagDetailQuery).tagID = tagId
    }

    override fun initContent() {
        super.initContent()
        // Runs before the listener is added, so the threshold check compares against 44dp and not
        // 0.
        initTitleHeight()
        findViewById<ImageButton>(R.id.akD).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.global_refresh_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: on a 3x screen titleHeight is 132. Scrolls of dy 30 and then dy 40 give
                // 70, so the bar stays transparent. It turns white only once the sum passes 132,
                // and scrolling back up lowers the sum again.
                var scrollOffset = getScrollOffset() + dy
                setScrollOffset(scrollOffset)
                // Once the list has scrolled past the title bar, show a solid bar with the title
                if (scrollOffset > titleHeight) {
                    findViewById<ImageButton>(R.id.akD).setImageResource(R.drawable.MU)
                    findViewById<RelativeLayout>(R.id.aoK).backgroundColor = Color.WHITE
                    findViewById<TextView>(R.id.apz).visibility = View.VISIBLE
                } else {
                    findViewById<ImageButton>(R.id.akD).setImageResource(R.drawable.aiL)
                    findViewById<RelativeLayout>(R.id.aoK).backgroundColor = Color.TRANSPARENT
                    findViewById<TextView>(R.id.apz).visibility = View.GONE
                }
            }
        })
    }

    fun setScrollOffset(scrollOffset: Int) {
        this.scrollOffset = scrollOffset
    }

    fun getScrollOffset(): Int {
        return scrollOffset
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isRefreshing(): Boolean {
        return true
    }

    override fun showTagDetail(tagDetail: TagDetail?) {
        // Resets the offset so the title bar state starts from the top again for the new data.
        scrollOffset = 0
        findViewById<TextView>(R.id.apz).text = tagDetail?.tagName
        headView =
            TagDetailHeadView(this)
        // Each call builds a new header view. This method never removes a header added by an
        // earlier call.
        headView?.bindData(tagDetail)
        getRefreshAdapter().addHeaderView(headView)
    }

    override fun getLayoutId(): Int {
        return R.layout.asP
    }

    // Extends the title bar by the status bar height
    override fun resetContentViewWithStatusSpace(statusSpace: Int) {
        // Posted to the content view's queue, so the changes run after the current setup code
        // returns. statusSpace is added to the existing top padding, so a second call would add it
        // again. The height, however, is set outright to 44dp plus statusSpace.
        getContentView2().post {
            findViewById<RelativeLayout>(R.id.aoK).setPadding(0, findViewById<RelativeLayout>(R.id.aoK).topPadding + statusSpace, 0, 0)
            val rlToolbarParams = findViewById<RelativeLayout>(R.id.aoK).layoutParams
            rlToolbarParams.height = ConvertUtils.dp2px(44f) + statusSpace
            findViewById<RelativeLayout>(R.id.aoK).layoutParams = rlToolbarParams
            var ibListButtonLeftParams = findViewById<ImageButton>(R.id.akD).layoutParams as RelativeLayout.LayoutParams
            ibListButtonLeftParams.topMargin = ConvertUtils.dp2px(10f)
            findViewById<ImageButton>(R.id.akD).layoutParams = ibListButtonLeftParams
            var tvSubTitleParams = findViewById<TextView>(R.id.apz).layoutParams as RelativeLayout.LayoutParams
            tvSubTitleParams.topMargin = ConvertUtils.dp2px(11f)
            findViewById<TextView>(R.id.apz).layoutParams = tvSubTitleParams
        }
    }

    protected override fun onViewClick(v: View) {
        // Only the akD button closes the screen. Clicks on any other view are ignored.
        if (v == findViewById<ImageButton>(R.id.akD)) {
            finish()
        }
    }

}
