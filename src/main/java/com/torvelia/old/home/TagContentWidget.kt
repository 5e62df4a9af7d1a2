/*
 * Shows one module as a row of tag tabs over a pager whose height fits the current page, with a
 * common bar above and an expand row below. setData stores the module in moduleBean, drops tags
 * that have no content, builds a fresh adapter and goes back to the first tab. The adapter builds
 * a list of content rows for each tag from moduleBean, and the tab strip sends page changes to
 * onPageSelected. onPageSelected updates currentPosition and decides whether the expand row shows.
 * The bar's listeners, the expand click and the adapter all read moduleBean and currentPosition,
 * so they expect setData to have run first.
 */
package com.torvelia.old.home

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.Gson
import com.torvelia.base.getContextColor
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.ContentListInfo
import com.torvelia.data.model.bean.ModuleBean
import com.torvelia.data.model.bean.Tag
import com.torvelia.data.model.bean.TagContnetListInfo
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.pager.AutoFitHeightViewPager
import com.torvelia.library.widget.tab.CustomPagerSlidingTabStrip
import com.torvelia.old.R
import com.torvelia.old.tag.AllTagsActivity
import com.torvelia.vendor.UmengStatisticsMgr

open class TagContentWidget(context: Context?) : LinearLayout(context), ViewPager.OnPageChangeListener {
    /**
     * Set only by setData; every listener and adapter method below reads tag_con_list from here
     * with !!, so none of them should fire before the first setData.
     */
    protected var moduleBean: ModuleBean? = null
    /**
     * Index into moduleBean.tag_con_list of the page now shown; setData resets it to 0,
     * onPageSelected moves it, and the expand click uses it to pick the tag to open.
     */
    protected var currentPosition: Int = 0

    /**
     * Created by createExpandView during init, so it is non-null once the constructor has
     * finished.
     */
    protected var expandView: View? = null

    /**
     * Starts as "0" and becomes the tagId of the selected page in onPageSelected.
     */
    private var currentTagId = "0"

    /**
     * These getters call findViewById on each access, so they only work after init has inflated
     * the layout into this view.
     */
    private val autoFitViewPager: AutoFitHeightViewPager
        get() = findViewById(R.id.asg)

    private val pagerSlidingTabStrip: CustomPagerSlidingTabStrip
        get() = findViewById(R.id.aoF)

    private val widgetCommonBar: WidgetCommonBar
        get() = findViewById(R.id.bpN)

    /**
     * Inflation must come first because the steps after it reach views through the getters.
     * initViews adds the expand view after the inflated content, so it sits at the bottom.
     * Overrides of createExpandView, initViewPager and getAdapter run from here, before a
     * subclass's own properties are initialized.
     */
    init {
        View.inflate(getContext(), R.layout.bsq, this)

        setBackgroundResource(R.color.white)
        orientation = LinearLayout.VERTICAL
        initCommonBar()
        initViews()
        initViewPager()
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun initCommonBar() {
        // Menu index 0 reports the module's top flag and title. Index 1 reports the negated isHide
        // with title and id. Any other index does nothing.
        widgetCommonBar.setMenuItemClickListener { _, index ->
            if (index == 0) UmengStatisticsMgr.trackTopHotLabel(context, isTrueFlag(moduleBean!!.is_top), moduleBean!!.modules_title)
            else if (index == 1) {
                UmengStatisticsMgr.reportAssistHide(context, !moduleBean!!.isHide, moduleBean!!.modules_title, moduleBean!!.modules_id)
            }
        }

        // Opens the all-tags screen for this module, passing its id, title, show_cnt and the fixed
        // value "1".
        widgetCommonBar.setAllClickListener(object : WidgetCommonBar.AllClick {
            override fun onAllClick() {
                AllTagsActivity.DataStoreKey.start(context, moduleBean!!.modules_id, moduleBean!!.modules_title, moduleBean!!.show_cnt, "1")
            }

        })
    }


    /**
     * The adapter is set before the tab strip is bound to the pager. Page changes reach this
     * widget through the strip's listener, not through the pager directly.
     */
    open fun initViewPager() {
        autoFitViewPager.setOffscreenPageLimit(1)
        autoFitViewPager.setAdapter(getAdapter())
        pagerSlidingTabStrip.setShouldExpand(false)

        pagerSlidingTabStrip.setTabBackgroundEnabled(false)
        pagerSlidingTabStrip.setTabPaddingHorizontal(ConvertUtils.dp2px(8f))
        pagerSlidingTabStrip.setTabPaddingVertical(ConvertUtils.dp2px(4f))
        pagerSlidingTabStrip.setCenterFirstTab(true)

        pagerSlidingTabStrip.setOnPageChangeListener(this)
        pagerSlidingTabStrip.setViewPager(autoFitViewPager)
    }


    private fun initViews() {
        createExpandView()
    }

    /**
     * Keeps only tags whose contentList is non-null and non-empty, in their order, and replaces
     * tag_con_list with the new list. For example, [A with 3 items, B with null, C with 0] becomes
     * [A]. If tag_con_list is null or empty, it is left as it is.
     */
    private fun processTagList() {
        var tagList = ArrayList<TagContnetListInfo>()
        if (moduleBean != null && moduleBean!!.tag_con_list != null && moduleBean!!.tag_con_list.size > 0) {
            val size: Int = moduleBean!!.tag_con_list.size
            for (i in 0 until size) {
                val contentListInfo = moduleBean!!.tag_con_list[i]
                if (contentListInfo.contentList == null) continue
                if (contentListInfo.contentList != null && contentListInfo.contentList!!.size == 0) {
                    continue
                }
                tagList.add(contentListInfo)
            }
            moduleBean!!.tag_con_list = tagList
        }
    }

    /**
     * Rebinds everything for a new module. It sets a 24dp bottom padding on the bar, filters the
     * tags and returns to tab 0. The expand row is hidden here and shown again only by
     * onPageSelected.
     */
    open fun setData(moduleBean: ModuleBean) {
        widgetCommonBar.setPadding(widgetCommonBar.paddingLeft, widgetCommonBar.paddingTop, widgetCommonBar.paddingRight, ConvertUtils.dp2px(24f))
        widgetCommonBar.bind(moduleBean)
        this.moduleBean = moduleBean
        processTagList()
        currentPosition = 0

        expandView!!.visibility = View.GONE
        // A new adapter instance, together with getItemPosition returning POSITION_NONE, makes the
        // pager rebuild every page from the filtered list.
        autoFitViewPager.setAdapter(getAdapter())
        autoFitViewPager.getAdapter()!!.notifyDataSetChanged()
        pagerSlidingTabStrip.notifyDataSetChanged()
        pagerSlidingTabStrip.selectTab(currentPosition)

        // Posted with a 200 ms delay, so the height for page 0 is measured later on the UI thread
        // rather than during this call.
        autoFitViewPager.postDelayed({
            autoFitViewPager.updateHeightForPosition(currentPosition)
        }, 200)

    }

    /**
     * Builds one vertical page for tag position i, with one row from layout bsi per content item.
     * The page is registered with the pager under i through addPageView before any rows are added.
     */
    protected fun createContentView(contentList: List<ContentListInfo>, i: Int): View {
        val layout = LinearLayout(context)
        autoFitViewPager.addPageView(layout, i)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        for (contentListInfo in contentList) {
            val inflate =
                    View
                            .inflate(context, R.layout.bsi, null)
            inflate
                    .setOnClickListener(View.OnClickListener {
                        // Only dataType "1" reacts to a click. Type 0 or 1 opens the strategy
                        // route, and any other type, null included, opens the video route. Both
                        // pass art_id.
                        when (contentListInfo.dataType) {
                            "1" -> {
                                var type = contentListInfo.data!!.type

                                if (type != null && (type == 0)) {
                                    ARouter.getInstance().build("/content/activity/strategy").withString("artId", contentListInfo.data!!.art_id).navigation()
                                } else if (contentListInfo.data!!.type != null && (contentListInfo.data!!.type == 1)) {
                                    ARouter.getInstance().build("/content/activity/strategy").withString("artId", contentListInfo.data!!.art_id).navigation()
                                } else {
                                    ARouter.getInstance().build("/content/activity/video").withString("artId", contentListInfo.data!!.art_id!!.toString()).navigation()
                                }
                            }
                        }
                    })
            // Only dataType "1" gets a label; "2", "3" and any other value keep the layout's own
            // text.
            when (contentListInfo.dataType) {
                "1" -> {
                    inflate.findViewById<TextView>(R.id.data_type).text = "攻略"
                }
                "2" -> {
                }
                "3" -> {
                }
            }
            inflate.findViewById<TextView>(R.id.tv_title).text = contentListInfo.data!!.title
            inflate.findViewById<TextView>(R.id.arx).text = contentListInfo.data!!.intro
            val tvContent = inflate.findViewById<TextView>(R.id.bro)
            // The praise line is the string resource formatted with point_praise.
            val content = context.getString(R.string.bsH, contentListInfo.data!!.point_praise)
            tvContent.text = content

            // Types 0 and 2 show the cover, and only type 2 also shows bqi. An empty img_path
            // hides both images and widens the intro margin from bpk to bpl. For example, type 2
            // with an img_path shows both images with margin bpk, while type 2 without one shows
            // neither, with margin bpl.
            if (contentListInfo.data!!.type != null && (contentListInfo.data!!.type == 0 || contentListInfo.data!!.type == 2)) {
                inflate.findViewById<ShapedImageView>(R.id.bpY).visibility = View.VISIBLE
                inflate.findViewById<ImageView>(R.id.bqi).visibility = View.GONE
                if (contentListInfo.data!!.type != null && contentListInfo.data!!.type == 2) {
                    inflate.findViewById<ImageView>(R.id.bqi).visibility = View.VISIBLE
                }
                val layoutParams = inflate.findViewById<TextView>(R.id.arx).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginEnd = context.resources.getDimension(R.dimen.bpk).toInt()

                if (TextUtils.isEmpty(contentListInfo.data!!.img_path)) {
                    inflate.findViewById<ShapedImageView>(R.id.bpY).visibility = View.GONE
                    inflate.findViewById<ImageView>(R.id.bqi).visibility = View.GONE

                    val layoutParams1 = inflate.findViewById<TextView>(R.id.arx).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams1.marginEnd = context.resources.getDimension(R.dimen.bpl).toInt()
                } else {
                    inflate.findViewById<ShapedImageView>(R.id.bpY).loadImage(contentListInfo.data!!.img_path, placeResId = R.mipmap.WG)
                }

                updateHelperLayout(inflate, contentListInfo)
            } else if (contentListInfo.data!!.type != null && contentListInfo.data!!.type == 1) {
                inflate.findViewById<ShapedImageView>(R.id.bpY).visibility = View.GONE
                inflate.findViewById<ImageView>(R.id.bqi).visibility = View.GONE
                val layoutParams = inflate.findViewById<TextView>(R.id.arx).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginEnd = context.resources.getDimension(R.dimen.bpl).toInt()
                updateHelperLayout(inflate, contentListInfo)
            }

            layout.addView(inflate)
        }
        return layout
    }

    /**
     * Anchors the praise line (bro) below the intro when there is no image but there is an intro.
     * With neither, it goes below the title. Whenever the image is shown (img_path set, type not
     * 1), it goes below the image, whether or not there is an intro.
     */
    private fun updateHelperLayout(inflate: View, contentListInfo: ContentListInfo) {
        var updateResultList = inflate.findViewById<TextView>(R.id.bro)
        val layoutParams2 = updateResultList.layoutParams as ConstraintLayout.LayoutParams
        val noImage = TextUtils.isEmpty(contentListInfo.data!!.img_path) || contentListInfo.data!!.type == 1
        if (noImage && !TextUtils.isEmpty(contentListInfo.data!!.intro)) {
            layoutParams2.topToBottom = R.id.arx
        } else if (noImage && TextUtils.isEmpty(contentListInfo.data!!.intro)) {
            layoutParams2.topToBottom = R.id.tv_title
        } else {
            layoutParams2.topToBottom = R.id.bpY
        }
    }

    /**
     * Inflates the "more" row, styles its text and adds it as the last child of this layout.
     * Subclasses may override it but must still set expandView, since setData and onPageSelected
     * use it with !!.
     */
    open fun createExpandView() {
        expandView = View.inflate(
            context,
            R.layout.brU, null)
        val expandTextView = expandView!!.findViewById<TextView>(R.id.bqA)
        expandTextView.setTextColor(ContextCompat.getColor(expandTextView.context, R.color.LS))
        expandTextView.setBackgroundColor(getContextColor(expandTextView.context, R.color.white))
        expandTextView.text = expandTextView.context.getString(R.string.bsy)

        expandView!!.setOnClickListener(
            View.OnClickListener {
                // Collects every remaining tag as a Tag. A tagId that is not an integer makes
                // parseInt throw NumberFormatException on click.
                val tags = ArrayList<Tag>()
                moduleBean!!.tag_con_list!!.forEach {
                    tags.add(Tag(it.tagName, Integer.parseInt(it.tagId)))
                }

                // Opens the tag content screen at the selected tag, passing the module id and
                // name, the selected tag's name, all tags as JSON, and type 3.
                ARouter.getInstance().build("/old/activity/tagcontent")
                    .withString("tagId", moduleBean!!.tag_con_list!![currentPosition].tagId)
                    .withString("moduleId", moduleBean!!.modules_id)
                    .withString("parentTagIds", Gson().toJson(tags))
                    .withString("moduleName", moduleBean!!.modules_title)
                    .withString("tagName", moduleBean!!.tag_con_list!![currentPosition].tagName)
                    .withInt("type", 3)
                    .navigation()
            })
        addView(expandView)
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     * Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    override fun onPageSelected(position: Int) {
        // Resizes the pager to the newly selected page. The expand row shows only when that tag
        // has exactly 3 items; for example, 3 items show it, while 2 or 4 hide it.
        currentPosition = position
        autoFitViewPager.updateHeightForPosition(currentPosition)
        if (moduleBean != null && moduleBean!!.tag_con_list != null && !moduleBean!!.tag_con_list!!.isEmpty() && moduleBean!!.tag_con_list!![currentPosition] != null) {
            currentTagId = moduleBean!!.tag_con_list!![currentPosition].tagId
        }
        if (moduleBean != null && moduleBean!!.tag_con_list != null && !moduleBean!!.tag_con_list!!.isEmpty() && moduleBean!!.tag_con_list!![currentPosition] != null && moduleBean!!.tag_con_list!![currentPosition].contentList != null && moduleBean!!.tag_con_list!![currentPosition].contentList!!.size == 3) {
            expandView!!.visibility = View.VISIBLE
        } else {
            expandView!!.visibility = View.GONE
        }
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager.SCROLL_STATE_IDLE
     *
     * @see ViewPager.SCROLL_STATE_DRAGGING
     *
     * @see ViewPager.SCROLL_STATE_SETTLING
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Each call returns a new adapter that reads moduleBean when the pager asks for data, not a
     * copy taken when the adapter was created.
     */
    open fun getAdapter(): PagerAdapter {
        return object : PagerAdapter(), CustomPagerSlidingTabStrip.CustomTabProvider {
            override fun getPageTitle(position: Int): CharSequence? {
                return moduleBean!!.tag_con_list!![position].tagName
            }

            /**
             * POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
             * rebuilds them all.
             */
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            /**
             * Zero pages when there is no module or its tag list is null or empty; otherwise there
             * is one page per remaining tag.
             */
            override fun getCount(): Int {
                return if (moduleBean == null || moduleBean!!.tag_con_list == null || moduleBean!!
                                .tag_con_list.isEmpty())
                    0
                else
                    moduleBean!!.tag_con_list!!.size
            }

            /**
             * A tag with content gets a built page tagged with its position and added to the
             * container. Otherwise a bare TextView is returned without being added.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val tagContnetListInfo = moduleBean!!.tag_con_list!![position]
                val inflate: View
                if (tagContnetListInfo != null && tagContnetListInfo.contentList != null) {
                    inflate = createContentView(tagContnetListInfo.contentList!!, position)
                    inflate.tag = position
                    container.addView(inflate)
                } else {
                    inflate = TextView(context)
                }
                return inflate
            }

            /**
             * Starts from the shared tab view, then switches to the unselected text color aVc and
             * background bpA.
             */
            override fun getUnselectedTabView(position: Int, convertView: View?): View {
                val tabView = createTabView(position, convertView)
                tabView.setTextColor(ContextCompat.getColor(tabView.context, R.color.aVc))
                tabView.setBackgroundResource(R.drawable.bpA)
                return tabView
            }

            /**
             * Builds a new TextView on each call, with a 12dp left margin, text color bpf,
             * background bpE and the tag name as its text.
             */
            fun createTabView(position: Int, convertView: View?): TextView {
                val textView = TextView(context)
                var textViewLP = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textViewLP.leftMargin = ConvertUtils.dp2px(12f)
                textView.layoutParams = textViewLP
                textView.setTextColor(ContextCompat.getColor(context, R.color.bpf))
                textView.text = getPageTitle(position)
                textView.setBackgroundResource(R.drawable.bpE)
                return textView
            }

            /**
             * The selected tab uses createTabView's own color and background unchanged.
             */
            override fun getSelectedTabView(i: Int, view: View?): View? {
                return createTabView(i, view)
            }
        }
    }
}
