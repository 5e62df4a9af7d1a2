/*
 * Shows one tag's detail screen: a collapsing header with the tag's icon, blurred background,
 * name, description and related tags, above a paged list of that tag's articles. Route injection
 * fills tagId and tagName and copies tagId into the list query before loading starts. The
 * presenter then calls showTagDetail to fill the header, while the base refresh activity drives
 * the list through the adapter from createAdapter. Click and scroll listeners are attached only in
 * onDataReady. Choosing a related tag rewrites the query id and reloads from the first page on
 * this same screen, so tagId keeps the routed value while tagName follows the selection.
 */
package com.torvelia.old.tag.detail.activity

import android.annotation.SuppressLint
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.loader.graphics.blur.BlurTransformation
import com.torvelia.base.window.popup.MorePopupWindow
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.ChildTagInfo
import com.torvelia.data.model.bean.TagDetail
import com.torvelia.data.model.bean.TagDetailQuery
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.text.ExpandTextView
import com.torvelia.old.R
import com.torvelia.old.home.FlexWrapLayout
import com.torvelia.old.tag.detail.adapter.TagDetailAdapter
import com.torvelia.old.tag.detail.mvppresenter.TagDetailPresenter
import com.torvelia.old.tag.detail.mvpview.ITagDetailView

import kotlin.jvm.JvmField

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

@Presenter(value = TagDetailPresenter::class)
class TagDetailActivity : JBaseRefreshActivity<ITagDetailView, TagDetailPresenter>(), AppBarLayout.OnOffsetChangedListener,
    ITagDetailView {

    /**
     * Assigned in initToolbar and read with !! in onOffsetChanged, so initToolbar has to run
     * before the AppBarLayout listener added in onDataReady fires.
     */
    private var toolbar: Toolbar? = null

    /**
     * Log tag used only by onOffsetChanged.
     */
    private val tag: String = "标签详情"

    @Autowired
    @JvmField
    var tagId: String = ""

    /**
     * Shown as the toolbar title once the header collapses, and overwritten when a related tag is
     * picked.
     */
    @Autowired
    @JvmField
    var tagName: String = ""


    /**
     * The adapter data must hold Article items. Types 0 and 1 open the strategy screen with id and
     * title; every other type opens the video screen with only the id.
     */
    private object MasterDefaultListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            val article = adapter?.data?.get(position) as Article
            if (article.type == 0 || article.type == 1) {
                ARouter.getInstance().build("/content/activity/strategy")
                    .withString("artId", article.art_id)
                    .withString("artTitle", article.title)
                    .navigation()
            } else {
                ARouter.getInstance().build("/content/activity/video")
                    .withString("artId", article.art_id)
                    .navigation()
            }
        }
    }

    /**
     * Has to run before the first load so the query already carries the routed id; the query is
     * cast to TagDetailQuery to reach tagID.
     */
    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        (getQueryIndicator() as TagDetailQuery).tagID = tagId
    }

    override fun isRefreshing(): Boolean {
        return true
    }

    override fun createAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        return TagDetailAdapter()
    }

    /**
     * Pull-to-refresh is off and load-more is on, so after the first page the list only grows by
     * paging.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    /**
     * verticalOffset is 0 when the header is fully open and goes negative while it collapses. With
     * a toolbar 168 px high, an offset of -200 gives -32, so the first block shows tagName and
     * swaps the akD and bqp icons. An offset of -100 gives 68, so the second block clears the
     * title and restores the other icons.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        Log.d(tag, "${toolbar!!.height}  verticalOffset: $verticalOffset")
        if (toolbar!!.height + verticalOffset <= 0) {
            findViewById<TextView>(R.id.brd).text = tagName
            findViewById<ImageView>(R.id.akD).setImageResource(R.drawable.MU)
            findViewById<ImageView>(R.id.bqp).setImageResource(R.drawable.bpn)
        }

        // At a sum of exactly 0 both blocks run, and this one wins because it runs last.
        if (toolbar!!.height + verticalOffset >= 0 || verticalOffset == 0) {
            findViewById<TextView>(R.id.brd).text = ""
            findViewById<ImageView>(R.id.akD).setImageResource(R.mipmap.bss)
            findViewById<ImageView>(R.id.bqp).setImageResource(R.drawable.bps)
        }
    }

    /**
     * Called by the presenter. A null detail sends null to each setter, so the background and
     * description fall back to their defaults and the name shows empty text. The header
     * AppBarLayout is made visible only after it is filled.
     */
    override fun showTagDetail(detail: TagDetail?) {
        setTagIcon(detail?.tagIcon)
        setBackgroundImage(detail?.tagIcon)
        setDescription(detail?.des)
        setTagName(detail?.tagName)
        setRelevantTags(detail?.relationTags)
        showStrategyBar()
        // 显示标签信息
        findViewById<AppBarLayout>(R.id.bpF).visibility = View.VISIBLE
    }

    /**
     * A null or empty URL gives a plain color background. Otherwise the icon is shrunk to 100x50
     * and blurred with radius 25, and get() blocks the background thread until the drawable is
     * ready.
     */
    private fun setBackgroundImage(url: String?) {
        if (TextUtils.isEmpty(url)) {
            findViewById<RelativeLayout>(R.id.bqJ)
                .background = ContextCompat.getDrawable(this, R.color.bpb)
        } else {
            // Load a blurred copy of the icon off the main thread and use it as the header background
            doAsync {
                val drawable = Glide.with(this@TagDetailActivity)
                    .asDrawable()
                    .apply(
                        RequestOptions().transform(
                            BlurTransformation(
                                this@TagDetailActivity,
                                25
                            )
                        )
                            .placeholder(R.color.bpb)
                            .override(100, 50)
                            .error(R.color.bpb)
                    )
                    .load(url)
                    .submit()
                    .get()
                // Views may only be touched on the main thread, so the result is posted there.
                uiThread {
                    findViewById<RelativeLayout>(R.id.bqJ).background = drawable
                }
            }
        }
    }

    /**
     * Prepares the toolbar and the related-tag layout before any data arrives.
     */
    override fun initContent() {
        initToolbar()
        initRelevantTags()
    }

    /**
     * Uses the activity itself as click listener for bqX, brb and bqp, which onViewClick handles.
     * Tapping a list item goes to MasterDefaultListener.
     */
    override fun onDataReady() {
        super.onDataReady()
        findViewById<TextView>(R.id.bqX).setOnClickListener(this)
        findViewById<TextView>(R.id.brb).setOnClickListener(this)
        findViewById<ImageView>(R.id.bqp).setOnClickListener(this)
        getRefreshAdapter().onItemClickListener = MasterDefaultListener
        findViewById<AppBarLayout>(R.id.bpF).addOnOffsetChangedListener(this)
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            // Toggles the related-tag layout between one line and all lines, and flips the button
            // label to match.
            R.id.bqX -> {
                if (findViewById<FlexWrapLayout>(R.id.bpU).isExpanded()) {
                    findViewById<FlexWrapLayout>(R.id.bpU).collapseAll()
                    findViewById<TextView>(R.id.bqX).text = "展开"
                } else {
                    findViewById<FlexWrapLayout>(R.id.bpU).expandAll()
                    findViewById<TextView>(R.id.bqX).setText(R.string.bsx)
                }
            }

            // The chosen index goes to the presenter as a string. For example, picking the second
            // title sends "1" and relabels the button with titles[1].
            R.id.brb -> {
                val titles = listOf("默认排序", "时间先后")
                val window = MorePopupWindow.Builder(findViewById<TextView>(R.id.brb))
                    .setItemClickListener(object : MorePopupWindow.OnPopupItemClickListener {
                        override fun onItemClick(text: TextView, position: Int) {
                            presenter.changeSortType(position.toString())
                            findViewById<TextView>(R.id.brb).text = titles[position]
                        }
                    })
                    .build()
                window.addItems(titles)
                window.show()
            }

            // Opens the search screen with no arguments.
            R.id.bqp -> {
                ARouter.getInstance()
                    .build("/old/activity/search")
                    .navigation()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.brL
    }

    /**
     * Drops the toolbar's own navigation icon and makes akD act as the back button.
     */
    private fun initToolbar() {
        toolbar = findViewById<View>(R.id.Pr) as Toolbar
        toolbar?.setNavigationIcon(null)
        findViewById<ImageView>(R.id.akD).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * Keeps the tags to one line with 8 dp gaps until they are expanded.
     */
    private fun initRelevantTags() {
        findViewById<FlexWrapLayout>(R.id.bpU).setMaxLines(1)
        findViewById<FlexWrapLayout>(R.id.bpU).setItemMarginLeft(SizeUtils.dp2px(8f))
        findViewById<FlexWrapLayout>(R.id.bpU).setItemMarginTop(SizeUtils.dp2px(8f))
        findViewById<FlexWrapLayout>(R.id.bpU).setViewCreator(object : FlexWrapLayout.ViewCreate {
            @SuppressLint("InflateParams")
            override fun createItemView(item: Any): View {
                // An item that is not a ChildTagInfo still gets an inflated view, but with no text
                // and no click handler.
                val lt = LayoutInflater.from(this@TagDetailActivity).inflate(R.layout.brW, null) as TextView
                if (item is ChildTagInfo) {
                    lt.text = item.tagName
                    lt.tag = item
                    lt.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Picking a related tag reloads this same screen. The query id is
                            // changed and the first page is set before loadFirstPage so the request
                            // starts from the first page with the new id.
                            presenter.getQueryIndicator().tagID = item.tagId
                            // Setting the first page here is what makes loadFirstPage request page
                            // one again for the new tag id, not the next page of the old tag.
                            getQueryIndicator().firstPage()
                            presenter.loadFirstPage()
                            tagName = item.tagName

                            findViewById<TextView>(R.id.brd).text = item.tagName
                        }
                    })
                }
                return lt
            }
        })
    }

    /**
     * Shows the bar only while the presenter reports isLoadingMore. Otherwise its visibility is
     * left as it was.
     */
    private fun showStrategyBar() {
        if (presenter.isLoadingMore) {
            findViewById<LinearLayout>(R.id.bqx).visibility = View.VISIBLE
        }
    }

    /**
     * Null or empty hides the whole section. With 1 to 5 tags the expand toggle is hidden; with 6
     * or more it is shown and reset to its collapsed label.
     */
    private fun setRelevantTags(tags: List<ChildTagInfo>?) {
        if (tags == null || tags.isEmpty()) {
            findViewById<LinearLayout>(R.id.bqw).visibility = View.GONE
            findViewById<FlexWrapLayout>(R.id.bpU).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.bqw).visibility = View.VISIBLE
            if (tags.size <= 5) {
                findViewById<TextView>(R.id.bqX).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.bqX).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bqX).text = "展开"
            }
            // Passes the same 5 that decides whether the toggle is shown.
            findViewById<FlexWrapLayout>(R.id.bpU).setData(tags, 5)
        }
    }

    /**
     * Shows the placeholder while loading, then fits the icon and rounds its corners with a 4 px
     * radius.
     */
    private fun setTagIcon(url: String?) {
        val options = RequestOptions()
            .fitCenter()
            .placeholder(R.mipmap.bst)
            .transforms(FitCenter(), RoundedCorners(4))

        Glide.with(this)
            .load(url)
            .apply(options)
            .into(findViewById<ShapedImageView>(R.id.bqj))
    }

    /**
     * An empty or null description shows a string resource in its place.
     */
    private fun setDescription(des: String?) {
        if (TextUtils.isEmpty(des)) {
            findViewById<ExpandTextView>(R.id.apo).setContent(getString(R.string.bsI))
        } else {
            findViewById<ExpandTextView>(R.id.apo).setContent(des)
        }
    }

    /**
     * A null name shows empty text.
     */
    private fun setTagName(tagName: String?) {
        findViewById<TextView>(R.id.apG).text = tagName ?: ""
    }
}
