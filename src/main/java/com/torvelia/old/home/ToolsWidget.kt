/*
 * Shows a module's tools as a horizontally paged grid, with a tab strip of dots under it and a
 * list of new tools below. The constructor inflates the layout, wires the header bar and installs
 * an empty pager adapter. bindModule stores the module, derives the tools per page from show_cnt,
 * installs a fresh adapter and rebuilds the new-tool rows. The adapter reads the shared tools and
 * showCount fields each time it builds a page, so bindModule sets both before it notifies the
 * pager. Most click handlers dereference moduleBean with !!, so they expect bindModule to have run
 * before any tap.
 */
package com.torvelia.old.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.ModuleBean
import com.torvelia.data.model.bean.ToolsBean
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.tab.CustomPagerSlidingTabStrip
import com.torvelia.old.R
import com.torvelia.vendor.UmengStatisticsMgr

class ToolsWidget @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null until bindModule runs.
     */
    private var moduleBean: ModuleBean? = null
    private var tools: List<ToolsBean>? = null
    private var newTools: List<ToolsBean>? = null
    var assistFragmentView: IAssistFragmentView? = null
    /**
     * Sets both the number of tools per page and the grid column count. It starts at 4, bindModule
     * replaces it with show_cnt, and a show_cnt of 0 falls back to 4.
     */
    private var showCount = 4
    /**
     * Used only as the pager's offscreen page limit.
     */
    private val initialPage = 1
    private val screenWidth by lazy { ScreenUtils.getScreenWidth() }
    /**
     * These starting values are replaced in bindModule once show_cnt is known.
     */
    private var toolIconSize = SizeUtils.dp2px(56.0f)
    private var toolIconMargin = (screenWidth - 2 * SizeUtils.dp2px(10.0f)) / 3 - 4 * toolIconSize / 3


    init {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.widget_tools, this)
        setBackgroundColor(Color.WHITE)
        initCommonBar()
        initViewPager()
        // Edit mode (the layout preview) gets a fixed 32 px bottom padding; at runtime it is 16dp
        // converted to pixels.
        setPadding(paddingLeft, paddingTop, paddingRight, if (isInEditMode) 32 else SizeUtils.dp2px(16.0f))
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @SuppressLint("NewApi")
    private fun initCommonBar() {
        val commonBar = findViewById<WidgetCommonBar>(R.id.tools_commonbar)
        // Position 0 reports the hot-tools toggle with the inverse of isHide. Any other position
        // reports the module's visibility, taking is_show equal to "1" as shown.
        commonBar.setMenuItemClickListener { _, position ->
            if (position == 0) {
                UmengStatisticsMgr.trackTopHotTools(context, !moduleBean!!.isHide)
            } else {
                UmengStatisticsMgr.reportAssistHide(context, moduleBean!!.is_show == "1", moduleBean!!.modules_title, moduleBean!!.modules_id)
            }
        }
        commonBar.setAllClickListener(object : WidgetCommonBar.AllClick {
            override fun onAllClick() {
                // Opens the full tools screen and passes the module id and the raw show_cnt
                // string.
                ARouter.getInstance().build("/old/activity/tools")
                        .withString("id", moduleBean!!.modules_id)
                        .withString("showCount", moduleBean!!.show_cnt)
                        .navigation()
            }
        })
    }

    private fun initViewPager() {
        val vpContent = findViewById<ViewPager>(R.id.view_pager)
        val pagerTabStrip = findViewById<CustomPagerSlidingTabStrip>(R.id.tab_strip)
        vpContent.offscreenPageLimit = initialPage
        // No module is bound yet and tools is null, so this adapter reports zero pages until
        // bindModule runs.
        vpContent.adapter = adapter
        val pagerAdapter = vpContent.adapter
        pagerAdapter!!.notifyDataSetChanged()
        pagerTabStrip.setTabBackgroundEnabled(false)
        pagerTabStrip.setShouldExpand(false)
        pagerTabStrip.setViewPager(vpContent)
    }

    fun bindModule(moduleBean: ModuleBean) {
        findViewById<WidgetCommonBar>(R.id.tools_commonbar).bind(moduleBean, context.getString(R.string.all_tools))
        this.moduleBean = moduleBean
        // show_cnt is parsed directly, so a value that is not a plain integer throws here.
        showCount = moduleBean.show_cnt.toInt()
        if (showCount == 0) showCount = 4
        // Example: screen width 1080 px at 3x density, so 10dp is 30 px, and showCount is 4.
        // Integer division gives 1020 / 4 = 255, and 255 * 2.8 / 4 = 178.5, truncated to 178. The
        // margin is then (255 - 178) / 2 = 38.
        toolIconSize = ((screenWidth - 2 * SizeUtils.dp2px(10.0f)) / showCount * 2.8 / 4).toInt()
        toolIconMargin = ((screenWidth - 2 * SizeUtils.dp2px(10.0f)) / showCount - toolIconSize) / 2
        tools = moduleBean.tool_list
        val vpContent = findViewById<ViewPager>(R.id.view_pager)
        // The adapter getter returns a new instance each time, so the pager rebuilds from the
        // updated tools and showCount. The tab strip is notified next so its dot count matches the
        // new page count.
        vpContent.adapter = adapter
        vpContent.adapter!!.notifyDataSetChanged()
        findViewById<CustomPagerSlidingTabStrip>(R.id.tab_strip).notifyDataSetChanged()
        newTools = moduleBean.new_tool_list
        // A null or empty new_tool_list clears the rows of an earlier bind.
        addNewToolListView()
    }

    /**
     * Fills one page with the tools at indices showCount * pageIndex through showCount *
     * (pageIndex + 1) - 1. Example: with showCount 4 and 6 tools, page 1 covers indices 4 to 7 but
     * stops after index 5.
     */
    private fun loadToolPage(layout: android.support.v7.widget.GridLayout, pageIndex: Int) {
        layout.removeAllViews()
        for (i in showCount * pageIndex..showCount * (pageIndex + 1) - 1) {
            // Ends early on the last, partly filled page.
            if (i > tools!!.size - 1) return
            val view = View.inflate(getContext(), R.layout.item_tool, null)
            val ivToolIcon = view.findViewById<ShapedImageView>(R.id.img_icon)
            ivToolIcon.loadImage(tools!![i].toolIcon, placeResId = R.drawable.ic_tool_placeholder)
            ivToolIcon.setOnClickListener {
                // Navigation runs only after a module has been bound.
                if (moduleBean != null) {
                    ARouter.getInstance().build("/old/activity/tooldetail")
                            .withString("toolId", tools!![i].toolId.toString())
                            .withBoolean("isAdd", false)
                            .navigation()
                }
            }
            val narrowPortRetweetTv = view.findViewById<TextView>(R.id.tv_tool_name)
            narrowPortRetweetTv.text = tools!![i].toolName
            // GridLayout.LayoutParams takes the row spec first. So the spec named columnSpec
            // places every item in row 0, and rowSpec places it in column i % showCount. Example:
            // i = 6 with showCount 4 lands in column 2.
            val columnSpec = android.support.v7.widget.GridLayout.spec(0, 0f)
            val rowSpec = android.support.v7.widget.GridLayout.spec(i % showCount, 0f)
            val gridLayoutParams = android.support.v7.widget.GridLayout.LayoutParams(columnSpec, rowSpec)
            view.setPadding(view.paddingLeft, 0, view.paddingRight, view.paddingBottom)
            // Each cell takes an equal share of the screen width minus the grid's horizontal
            // padding. The icon is then sized to a square 70% (2.8 / 4) of that width.
            gridLayoutParams.width = (screenWidth - (layout.paddingLeft + layout.paddingRight)) / showCount
            val layoutParams = LinearLayout.LayoutParams((gridLayoutParams.width * 2.8 / 4).toInt(), (gridLayoutParams.width * 2.8 / 4).toInt())
            // This looks up the same icon view as ivToolIcon and gives it the square size.
            val ivBackGround = view.findViewById<ShapedImageView>(R.id.img_icon)
            ivBackGround.layoutParams = layoutParams
            layout.addView(view, gridLayoutParams)
            if (i == showCount * (pageIndex + 1) - 1) return
        }
    }

    @SuppressLint("InflateParams")
    private fun addNewToolListView() {
        val llToolList = findViewById<LinearLayout>(R.id.llToolList)
        llToolList.removeAllViews()
        // A null or empty list leaves the container empty and adds no header.
        if (newTools == null || newTools!!.isEmpty()) return
        val view = View.inflate(context, R.layout.header_new_tools, null)
        val tvManageMyTools = view.findViewById<TextView>(R.id.tv_show_new_tools)
        tvManageMyTools.setOnClickListener {
            if (assistFragmentView != null) {
                // The header link hands the whole new-tool list to the host view.
                assistFragmentView!!.showToolsByTag(moduleBean!!.modules_id, newTools!!)
            }
        }
        llToolList.addView(view)
        newTools!!
                .forEach { bean ->
                    val toolView = View.inflate(context, R.layout.item_new_tool, null)
                    val ivToolIcon = toolView.findViewById<ShapedImageView>(R.id.img_tool_icon)
                    ivToolIcon.loadImage(bean.toolIcon, placeResId = R.drawable.ic_new_tool_placeholder)
                    ivToolIcon.setOnClickListener {
                        if (moduleBean != null) {
                        }
                    }
                    toolView.findViewById<TextView>(R.id.tv_content).text = bean.toolName
                    toolView.findViewById<TextView>(R.id.tv_tool_action).setOnClickListener {
                        if (assistFragmentView != null) {
                            // The action button passes the single tool together with the module's
                            // full tool_list. A null tool_list throws here.
                            assistFragmentView!!.showToolList(moduleBean!!.modules_id, bean, moduleBean!!.tool_list!!)
                        }
                    }
                    llToolList.addView(toolView)
                }
    }

    /**
     * The getter builds a new adapter object on every read. Each assignment to the pager therefore
     * installs a distinct instance that reads the current fields.
     */
    val adapter: PagerAdapter
        get() = object : PagerAdapter(), CustomPagerSlidingTabStrip.CustomTabProvider {
            override fun getSelectedTabView(position: Int, convertView: View?): View {
                return createTabView(position, convertView)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun getCount(): Int {
                // This is ceiling division: 8 tools with showCount 4 give 2 pages, and 10 tools
                // give 3.
                return if (tools == null || tools!!.isEmpty()) {
                    0
                } else if (tools!!.size % showCount == 0) {
                    tools!!.size / showCount
                } else {
                    tools!!.size / showCount + 1
                }
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val rootView = View.inflate(context, R.layout.page_tools, null)
                rootView.tag = position
                val gl = rootView.findViewById<GridLayout>(R.id.tools_gridLayout)
                // The column count must be set before loadToolPage adds children, because their
                // specs refer to columns below showCount.
                gl.columnCount = showCount
                loadToolPage(rootView.findViewById(R.id.tools_gridLayout), position)
                container.addView(rootView)
                return rootView
            }

            // An unselected dot is the selected dot view with its background swapped.
            override fun getUnselectedTabView(position: Int, convertView: View?): View {
                val view = createTabView(position, convertView)
                view.setBackgroundResource(R.drawable.shape_tab_dot_unselected)
                return view
            }

            fun createTabView(position: Int, convertView: View?): TextView {
                // convertView is ignored, so a new dot view is created on each call.
                val view = TextView(context)
                val params = LinearLayout.LayoutParams(ConvertUtils.dp2px(6f),
                        ConvertUtils.dp2px(6f))
                params.leftMargin = ConvertUtils.dp2px(8f)
                view.layoutParams = params
                view.setBackgroundResource(R.drawable.shape_tab_dot_selected)
                // Titles are always empty, so every tab shows as a bare 6dp dot.
                view.text = getPageTitle(position)
                return view
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return ""
            }

            // Forces pages to be recreated on every notifyDataSetChanged
            override fun getItemPosition(`object`: Any): Int {
                // Returning POSITION_NONE makes ViewPager destroy and re-instantiate every page on
                // each notify. This lets existing pages pick up a changed showCount or tool list.
                return POSITION_NONE
            }
        }
}
