/*
 * Builds the scrolling list's header from a WikiDataWrapper by adding one block view per module
 * into the ly_wiki_type container, then an extra title-only block for other_modules. setRootData
 * is the entry point: it stores the data, clears the container and rebuilds every block, so it
 * must run before any method that reads rootData. Each inflateXxx method picks a grid, flow or
 * list layout, which appends a wrapper to the container, then bindChildBlocks fills the cells and
 * the block title. Every wrapper is tagged with its WikiBlockWrapper, which
 * dealWithModuleEditEvent relies on to find and rebuild a single block in place.
 */
package com.torvelia.content.unite

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.GridLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvelia.Constants
import com.torvelia.base.adapter.reuse.UniteArticleAdapter
import com.torvelia.base.event.bean.ModuleEditEvent
import com.torvelia.base.getContextDrawable
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.base.loadRoundedImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.window.popup.MorePopupWindow
import com.torvelia.content.R
import com.torvelia.content.view.IWikiHomeNewView
import com.torvelia.data.model.bean.IBaseLink
import com.torvelia.data.model.bean.content.wiki.WikiBlockData
import com.torvelia.data.model.bean.content.wiki.WikiBlockWrapper
import com.torvelia.data.model.bean.content.wiki.WikiDataWrapper
import com.torvelia.vendor.UmengStatisticsMgr
import java.util.UUID

/**
 * ListHeader管理类
 */
class WikiStrategyHeaderManager(val context: Context,
                                private val interaction: IWikiHomeNewView, private val fromWiki: Boolean,
                                private val preHeight: Int) {
    /**
     * Set only by setRootData, which every private builder runs under, so reading it before the
     * first setRootData call throws.
     */
    private lateinit var rootData: WikiDataWrapper

    /*头布局 root view*/
    private val headerView: ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_wiki_strategy_header, null) as ViewGroup

    /**
     * Runs after headerView is initialised because Kotlin runs property initialisers and init
     * blocks in declaration order; moving this block above headerView would hit an uninitialised
     * field.
     */
    init {
        applyHeadSpaceHeight()
    }

    /**
     * Rebuilds from scratch on every call: old blocks are removed first, so calling this twice
     * does not duplicate modules. Normal modules are added before other_modules, so the
     * other-modules block always ends up last in the container.
     */
    fun setRootData(rootData: WikiDataWrapper) {
        this.rootData = rootData

        this.getBlockContainer().removeAllViews()
        addBlockModules()
        addOtherModules()
    }

    /**
     * A null or empty art_modules list leaves the container empty; modules are added in list
     * order.
     */
    private fun addBlockModules() {
        if (rootData.art_modules.isNullOrEmpty()) {
            return
        }
        // Safe after the check above; a module whose type is unknown adds nothing.
        val blockModules = rootData.art_modules!!
        for (i in 0 until blockModules.size) {
            val blockModule = blockModules[i]
            // A module is skipped only when both lists are empty; one with only art_list still
            // reaches inflateBlockByType, and for types other than "8" the builder then returns
            // without adding a view.
            if (blockModule.modules_child_list.isNullOrEmpty() && blockModule.art_list.isNullOrEmpty()) {
                continue
            }
            inflateBlockByType(blockModule)
        }
    }

    /**
     * Each builder appends its wrapper to the end of the container; dealWithModuleEditEvent
     * depends on this append-at-end behaviour to find the new view.
     */
    private fun inflateBlockByType(blockModule: WikiBlockWrapper) {
        when (blockModule.type) {
            "1" -> inflate5ImageWithTextLayout(blockModule)
            "2" -> inflateIconTextFlowLayout(blockModule)
            "3" -> inflate2ImageLayout(blockModule)
            "4" -> inflate3ImageLayout(blockModule)
            "5" -> inflate4ImageLayout(blockModule)
            "6" -> inflate3OnlyTextLayout(blockModule)
            "7" -> inflate4OnlyTextLayout(blockModule)
            "8" -> inflateListLayout(blockModule)
        }
    }

    /**
     * Adds a block that shows only the title of other_modules; the article RecyclerView is hidden,
     * so art_list only decides whether the block appears at all.
     */
    private fun addOtherModules() {
        val otherModule = rootData.other_modules
        if (otherModule?.art_list.isNullOrEmpty()) {
            return
        }
        // Drops an existing other-modules view looked up by its fixed id before a new one is made,
        // so at most one view carries that id.
        this.getHeaderView().removeView(this.getHeaderView().findViewById(R.id.wiki_other_modules))
        val listLayoutWrapper = LayoutInflater.from(context).inflate(R.layout.layout_wiki_block_list, this.getHeaderView(), false)
        //set padding
        listLayoutWrapper.setPadding(listLayoutWrapper.paddingLeft, listLayoutWrapper.paddingTop, listLayoutWrapper.paddingRight, 0)
        val recyclerView = listLayoutWrapper.findViewById<RecyclerView>(R.id.rcv_wiki_block)
        //default GONE
        recyclerView.visibility = View.GONE
        // The fixed id is what setOtherModulesVisible and the removal above look up.
        listLayoutWrapper.id = R.id.wiki_other_modules
        // Tags the view with other_modules and sets up its title, more button or popup by the
        // module's type.
        fillBlockTitle(listLayoutWrapper, otherModule!!)
        // Added to the block container, not the header root, so the next setRootData call clears
        // it with the other blocks.
        addBlockView(listLayoutWrapper)
        // At this point art_list is known to be non-empty, so the block ends up VISIBLE.
        setOtherModulesVisible(!otherModule.art_list.isNullOrEmpty())
    }

    /**
     * Does nothing if no view with the other-modules id exists.
     */
    private fun setOtherModulesVisible(visible: Boolean) {
        val view = this.getHeaderView().findViewById<View>(R.id.wiki_other_modules)
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The root view to attach as the list header; it is created once and reused across setRootData
     * calls.
     */
    fun getHeaderView(): ViewGroup {
        return headerView
    }

    /**
     * Looked up on every call rather than cached; all block views are children of this
     * LinearLayout.
     */
    private fun getBlockContainer(): ViewGroup {
        return getHeaderView().findViewById<LinearLayout>(R.id.ly_wiki_type)
    }

    /**
     * preHeight is assigned directly as a pixel height, with no dp conversion.
     */
    fun applyHeadSpaceHeight() {
        val headSpace = getHeaderView().findViewById<View>(R.id.viewHeadSpace)
        val layoutParams = headSpace.layoutParams
        layoutParams.height = preHeight

        // Assigning the params back makes the view lay itself out again with the new height.
        getHeaderView().findViewById<View>(R.id.viewHeadSpace).layoutParams = layoutParams
    }

    /**
     * 以网格方式展示
     *
     * @param count      数量
     * @param column     列
     * @param line_pad   行间 dp
     * @param column_pad 列间 dp
     */
    private fun createGridLayout(count: Int, column: Int, line_pad: Int, column_pad: Int,
                                 itemLayoutRes: Int): ViewGroup {

        // Inflated against the container so its root gets proper layout params, but not attached;
        // addBlockView attaches it below.
        val gridWrapper = LayoutInflater.from(context).inflate(R.layout.layout_wiki_block_grid, getBlockContainer(), false)

        val gridLayout = gridWrapper.findViewById<GridLayout>(R.id.grid_wiki_block)
        // With default margins off, the margins set on each cell below are the only spacing.
        gridLayout.setUseDefaultMargins(false)
        /*1. 设置列数 */
        gridLayout.columnCount = column

        /*计算出不同屏幕下, 单个item的宽度*/
        for (i in 0 until count) {
            // Inflating with the GridLayout as parent gives GridLayout params, which are
            // MarginLayoutParams, so the cast below holds.
            val cell = LayoutInflater.from(context).inflate(itemLayoutRes, gridLayout, false)
            val lp: ViewGroup.MarginLayoutParams = cell.layoutParams as ViewGroup.MarginLayoutParams

            // Only cells after the first column get the column gap, and only cells below the first
            // row get the row gap, so no gap sits on the outer edges.
            if (i % column != 0) {
                lp.leftMargin = ConvertUtils.dp2px(column_pad.toFloat())
            }

            if (i >= column) {
                lp.topMargin = ConvertUtils.dp2px(line_pad.toFloat())
            }

            // Splits the screen width minus the column gaps and a further 32 dp among the columns.
            // Example: 3 columns, gap 8 dp, 1080 px screen at density 3: 2*8+32 = 48 dp = 144 px,
            // so each cell is (1080-144)/3 = 312 px wide.
            lp.width = ((ScreenUtils.getScreenWidth() -
                    ConvertUtils.dp2px(((column - 1) * column_pad + 32).toFloat())) / column)
            cell.layoutParams = lp
            // Cells stay INVISIBLE, still taking up space, until bindChildBlocks shows the ones
            // that have data; padding cells beyond the child list keep the grid width.
            cell.visibility = View.INVISIBLE
            gridLayout.addView(cell)
        }

        //wrapper 布局添加至Container
        gridWrapper.id = UUID.randomUUID().hashCode()
        // The wrapper goes to the end of the container; callers get back the inner GridLayout,
        // whose parent is this wrapper.
        addBlockView(gridWrapper)

        // bindChildBlocks reads this layout's parent to reach the wrapper for the title and tag.
        return gridLayout
    }

    private fun addBlockView(view: View) {
        getBlockContainer().addView(view)
    }

    /**
     * Like createGridLayout, but items wrap across rows in a FlexboxLayout, so item widths come
     * from the item layout.
     */
    private fun createFlowLayout(count: Int, @LayoutRes itemLayoutRes: Int): ViewGroup {

        // Inflated with the container as parent for its layout params but not attached here.
        val flowLayoutWrapper = LayoutInflater.from(context).inflate(R.layout.layout_wiki_block_flow, getBlockContainer(), false)
        val flowLayout = flowLayoutWrapper.findViewById<FlexboxLayout>(R.id.flow_wiki_block)

        // The alignment, direction, wrap and justify values are passed as plain integers to the
        // Flexbox setters.
        flowLayout.setAlignItems(2)
        flowLayout.setFlexDirection(0)
        flowLayout.setFlexWrap(1)
        flowLayout.setJustifyContent(0)

        // Horizontal dividers separate wrapped rows and vertical dividers separate items within a
        // row.
        flowLayout.setDividerDrawableHorizontal(getContextDrawable(context, R.drawable.divider_wiki_flow_row))
        flowLayout.setDividerDrawableVertical(getContextDrawable(context, R.drawable.divider_wiki_flow_item))

        for (i in 0 until count) {
            // attachToRoot true adds each item straight into the flow layout, so the item count
            // matches count and bindChildBlocks can index them.
            LayoutInflater.from(context).inflate(itemLayoutRes, flowLayout, true)
        }

        // A random id keeps the wrapper distinct from the fixed other-modules id.
        flowLayoutWrapper.id = UUID.randomUUID().hashCode()
        addBlockView(flowLayoutWrapper)

        return flowLayout
    }


    /**
     * Sets the title and tags the view with the module; that tag is what dealWithModuleEditEvent
     * and the popup read back, so every block must pass through here.
     */
    private fun fillBlockTitle(blockItemView: View, module: WikiBlockWrapper) {
        val tvTitle = blockItemView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = module.modules_title
        blockItemView.tag = module
        val type = module.type
        // Types "0" and "8" get the title-sign icon, a 41 dp title bar and a more button that
        // opens the module page; every other type gets the popup on iv_selection instead.
        if (type == "0" || type == "8") {
            /* 根据type 隐藏或者显示更多按钮 */
            if (module.type == "8") {
                blockItemView.findViewById<TextView>(R.id.tv_more).visibility = View.GONE
            }
            /*修改布局*/
            blockItemView.findViewById<ImageView>(R.id.iv_title_sign).visibility = View.VISIBLE
            // The page opens with the module id, title and "wiki" or "strategy" depending on
            // fromWiki.
            blockItemView.findViewById<TextView>(R.id.tv_more).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    navigateWithParams("/content/activity/wiki_block",
                            arrayOf("m_id", "title", "module"),
                            module.modules_id, module.modules_title,
                            if (fromWiki) "wiki" else "strategy")
                }
            })

            /*改变块头布局位置及高度*/
            val layoutParams = blockItemView.findViewById<LinearLayout>(R.id.ly_wiki_block_title).layoutParams
            layoutParams.height = ConvertUtils.dp2px(41.toFloat())
            blockItemView.findViewById<LinearLayout>(R.id.ly_wiki_block_title).layoutParams = layoutParams

            // Only the top padding changes, to 6 dp; the left, right and bottom padding are read
            // back and kept.
            blockItemView.findViewById<LinearLayout>(R.id.ly_wiki_block_title)
                    .setPadding(blockItemView.findViewById<LinearLayout>(R.id.ly_wiki_block_title).paddingLeft,
                            ConvertUtils.dp2px(6.toFloat()),
                            blockItemView.findViewById<LinearLayout>(R.id.ly_wiki_block_title).paddingRight,
                            blockItemView.findViewById<LinearLayout>(R.id.ly_wiki_block_title).paddingBottom)
            return
        }
        // The selection icon is hidden, but its listener below is still attached.
        blockItemView.findViewById<ImageView>(R.id.iv_selection).visibility = View.GONE
        blockItemView.findViewById<ImageView>(R.id.iv_selection).tag = module

        blockItemView.findViewById<ImageView>(R.id.iv_selection).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The popup is anchored to the tapped icon with a 0.6f value passed to the
                // builder.
                val window = MorePopupWindow.Builder(v, 0.6f)
                        .setDividersEnabled(false)
                        .setItemClickListener(object : MorePopupWindow.OnPopupItemClickListener {
                            override fun onItemClick(view: TextView, index: Int) {
                                // Reads the tag at tap time rather than the captured module, so it
                                // sees whatever wrapper the view holds when the popup is used.
                                val downWrapper = blockItemView.tag as WikiBlockWrapper
                                when (index) {
                                    0 -> {
                                        // Item 0 toggles between onStick and onUnstick depending
                                        // on the wrapper's current sticky flag.
                                        if (downWrapper.isItemStickyTop) {
                                            onUnstick(blockItemView)
                                        } else {
                                            onStick(blockItemView)
                                        }

                                    }
                                    /* 模块编辑
                                       跳到到编辑页面
                                     */
                                    1 -> navigateWithParams(
                                                "/content/activity/wiki_module_edit",
                                                arrayOf("m_id", "type", "module"),
                                                downWrapper.modules_id,
                                                downWrapper.type,
                                                if (fromWiki) "wiki" else "strategy")

                                }

                            }
                        }).build()

                // Item order must match the indices handled above: whetherTopDescribe is index 0
                // and the edit item is index 1.
                window.addItem(module.whetherTopDescribe)
                window.addItem("编辑")

                val ivModuleMore = blockItemView.findViewById<ImageView>(R.id.iv_selection)
                // Shifts the popup up by a quarter of the icon's height.
                window.show(-ivModuleMore.height / 4)
            }
        })
    }

    private fun onStick(blockItemView: View) {

    }

    private fun onUnstick(blockItemView: View) {

    }

    /**
     * Binds each child of the wrapper's list to the view at the same index in group, then fills
     * the title on group's parent wrapper.
     */
    private fun bindChildBlocks(group: ViewGroup, wrapper: WikiBlockWrapper,
                                function: (WikiBlockData, child: View) -> Unit) {
        // Callers check modules_child_list for null or empty first, so the non-null assertion
        // holds.
        val childList = wrapper.modules_child_list!!
        // group is always the inner layout from createGridLayout or createFlowLayout, so its
        // parent is the wrapper added to the container.
        val rootView = group.parent as View
        fillBlockTitle(rootView, wrapper)

        for (index in 0 until childList.size) {
            val blockData = childList[index]
            // Requires group to have at least childList.size children; every caller creates count
            // >= size cells (max(n, size) or exactly size).
            val child = group.getChildAt(index)
            // Only cells with data become VISIBLE; for example, a 3-image block with 2 children
            // leaves its third cell INVISIBLE.
            child.visibility = View.VISIBLE
            function.invoke(blockData, child)
            // Each cell opens its own target through BundleBuilder, then records a strategy-plate
            // click; blockData must implement IBaseLink or the cast throws.
            child.setOnClickListener {
                BundleBuilder.create()
                        .goToTargetPager(context, blockData as IBaseLink)

                UmengStatisticsMgr.trackStrategyPlateClick()
            }
        }

    }

    /**
     * Rebuilds only the block whose tagged modules_id matches e.mid, keeping its position in the
     * container; other blocks are untouched.
     */
    fun dealWithModuleEditEvent(e: ModuleEditEvent) {
        // Count is taken before any change, so the comparison below can tell whether
        // inflateBlockByType appended a view.
        val count = getBlockContainer().childCount
        for (i in 0 until count) {
            val childBlock = getBlockContainer().getChildAt(i)
            // Relies on every container child being tagged with a WikiBlockWrapper by
            // fillBlockTitle.
            val childWrapper = childBlock.tag as WikiBlockWrapper
            if (e.mid != childWrapper.modules_id) {
                continue
            }
            // Gson parses e.data as a JSON array of WikiBlockData and replaces the list on the
            // same wrapper object; malformed JSON throws from Gson.
            childWrapper.modules_child_list = Gson().fromJson(e.data,
                    object : TypeToken<List<WikiBlockData>>() {

                    }.type);

            // Appends the rebuilt block at the end of the container, not at index i.
            inflateBlockByType(childWrapper)
            // If nothing was appended (empty new list or a type that adds no view), the old block
            // is removed and nothing replaces it.
            if (getBlockContainer().childCount == count) {
                getBlockContainer().removeView(childBlock)
                return
            }
            /* 更新= 先增后删; 而非 删除老的, 再添加新的.
                原因: 需要维持在ListHeader中的顺序.
             */
            val lastChild = getBlockContainer().getChildAt(getBlockContainer().childCount - 1)
            // Example: [A, B, C] editing B at i=1: the append gives [A, B, C, B']; removing B' and
            // inserting it at 1 gives [A, B', B, C]; removing B leaves [A, B', C].
            getBlockContainer().removeView(lastChild)

            // Inserting at i pushes the old block to i+1.
            getBlockContainer().addView(lastChild, i)

            // Removing by reference, not by index, takes out the old block even though it has
            // shifted.
            getBlockContainer().removeView(childBlock)
            return
        }
    }

    /**
     * Shows the module's articles in a vertical RecyclerView and adds the block at the end of the
     * container.
     */
    private fun inflateListLayout(childWrapper: WikiBlockWrapper) {

        val listLayoutWrapper = LayoutInflater.from(context).inflate(R.layout.layout_wiki_block_list, this.getHeaderView(), false)
        val recyclerView = listLayoutWrapper.findViewById<RecyclerView>(R.id.rcv_wiki_block)
        // A default LinearLayoutManager lays the rows out vertically.
        recyclerView.layoutManager = LinearLayoutManager(context)

        val adapter = UniteArticleAdapter()
        // These callbacks run when the adapter asks, so they see the block's position at that
        // moment.
        adapter.setConfig(object : UniteArticleAdapter.ExtraConfig() {
            override fun showLastDivider(): Boolean {
                // The last divider shows only when this block is not the last child of the
                // container.
                return getBlockContainer().indexOfChild(listLayoutWrapper) < getBlockContainer().childCount - 1
            }

            override fun showHeadImage(): Boolean {
                return true
            }

            override fun shouldTrackSecond(): Boolean {
                return true
            }
        })
        recyclerView.adapter = adapter
        listLayoutWrapper.id = UUID.randomUUID().hashCode()
        this.addBlockView(listLayoutWrapper)

        // Same adapter as the one just set, read back with its concrete type.
        val _ra = recyclerView.adapter as UniteArticleAdapter

        //最多展示3条内容
        val maxSize = Math.min(3, childWrapper.art_list?.size ?: 0)

        // At most 3 articles: 5 articles give subList(0, 3), 2 give subList(0, 2); a null art_list
        // passes null.
        _ra.setNewData(childWrapper.art_list?.subList(0, maxSize))
        // The title is filled after the block is attached, and tags the wrapper for edit events.
        this.fillBlockTitle(listLayoutWrapper, childWrapper)
    }

    private fun inflate3ImageLayout(childWrapper: WikiBlockWrapper) {
        /*0. check*/
        if (childWrapper.modules_child_list.isNullOrEmpty()) {
            return
        }

        /*1. add grid layout*/
        val count = Math.max(3, childWrapper.modules_child_list!!.size)
        // Three columns with 8 dp gaps; count is at least 3, so a short list still gets a full
        // first row of invisible cells.
        val layout = createGridLayout(count, 3,
                8, 8,
                R.layout.item_wiki_block3_image)

        /*2. bind data*/
        bindChildBlocks(layout, childWrapper) { blockData: WikiBlockData, child: View ->
            val ivIcon = child.findViewById<ImageView>(R.id.iv_game_cover_block3)
            // Rounded cover with a 3f radius and the block3 placeholder.
            ivIcon.loadRoundedImage(blockData.modules_child_icon, R.mipmap.ic_wiki_placeholder_block3, radius = 3f)
            val textView = child.findViewById<TextView>(R.id.tv_name_block3)
            textView.text = blockData.modules_child_name
            val jiong = child.findViewById<ImageView>(R.id.iv_wiki_block3_new)
            // Every caller passes false, so only the non-wiki badge drawables are used here.
            showNewHotBadge(blockData, jiong, false)
        }

    }

    /**
     * Same pattern as the 3-image block with 4 columns and at least 4 cells.
     */
    private fun inflate4ImageLayout(childWrapper: WikiBlockWrapper) {
        /*0. check*/
        if (childWrapper.modules_child_list.isNullOrEmpty()) {
            return
        }

        /*1. add grid layout*/
        val count = Math.max(4, childWrapper.modules_child_list!!.size)
        // Four columns with 8 dp gaps.
        val layout = createGridLayout(count, 4,
                8, 8,
                R.layout.item_wiki_block4_image)

        /*2. bind data*/
        bindChildBlocks(layout, childWrapper) { blockData: WikiBlockData, child: View ->
            val ivIcon = child.findViewById<ImageView>(R.id.iv_game_cover_block4)
            ivIcon.loadRoundedImage(blockData.modules_child_icon, R.mipmap.ic_wiki_placeholder_block4, radius = 3f)
            val textView = child.findViewById<TextView>(R.id.tv_name_block4)
            textView.text = blockData.modules_child_name
            val jiong = child.findViewById<ImageView>(R.id.iv_new_block4)
            showNewHotBadge(blockData, jiong, false)
        }
    }

    /**
     * Two columns with at least 2 cells and 9 dp gaps both ways.
     */
    private fun inflate2ImageLayout(childWrapper: WikiBlockWrapper) {
        /*0. check*/
        if (childWrapper.modules_child_list.isNullOrEmpty()) {
            return
        }

        /*1. add grid layout*/
        val count = Math.max(2, childWrapper.modules_child_list!!.size)
        // Example at 1080 px, density 3: 9+32 = 41 dp = 123 px, so cells are (1080-123)/2 = 478 px
        // wide.
        val layout = createGridLayout(count, 2,
                9, 9,
                R.layout.item_wiki_block2_image)

        /*2. bind data*/
        bindChildBlocks(layout, childWrapper) { blockData: WikiBlockData, child: View ->
            val jiong = child.findViewById<ImageView>(R.id.ic_wiki_block2_new)
            showNewHotBadge(blockData, jiong, false)
            val ivIcon = child.findViewById<ImageView>(R.id.iv_game_cover_block2)
            ivIcon.loadRoundedImage(blockData.modules_child_icon, R.mipmap.ic_wiki_placeholder_block2, radius = 3f)
            val textView = child.findViewById<TextView>(R.id.tv_name_block2)
            textView.text = blockData.modules_child_name
        }
    }

    /**
     * Icon-and-name grid with as many cells as children, so there are no invisible padding cells.
     */
    private fun inflate5ImageWithTextLayout(childWrapper: WikiBlockWrapper) {
        /*0. check*/
        if (childWrapper.modules_child_list.isNullOrEmpty()) {
            return
        }

        /*1. add grid layout*/
        var column = 4 //缺省列数
        // Up to 4 children use 4 columns; 5 or more switch to 5 columns. Example: 7 children give
        // 5 columns and a second row of 2 cells with a 20 dp top margin.
        if (childWrapper.modules_child_list!!.size > column) {
            column = 5
        }

        // Gaps are 20 dp between rows and 6 dp between columns; with 5 columns the width subtracts
        // 4*6+32 = 56 dp.
        val layout = createGridLayout(childWrapper.modules_child_list!!.size, column,
                20, 6,
                R.layout.item_wiki_tool_5img)
        /*2. bind data*/
        bindChildBlocks(layout, childWrapper) { blockData: WikiBlockData, child: View ->
            val jiong = child.findViewById<ImageView>(R.id.iv_tool_5img_new)
            showNewHotBadge(blockData, jiong, false)
            val ivIcon = child.findViewById<ImageView>(R.id.iv_tool_icon_5img)
            ivIcon.loadImage(blockData.modules_child_icon, placeResId = R.mipmap.ic_wiki_placeholder_tool, imageType = Constants.IMAGE_TYPE_50_AND_50)
            val textView = child.findViewById<TextView>(R.id.tv_tool_name_5img)
            textView.text = blockData.modules_child_name

        }
    }

    /**
     * Text-only cells in 3 columns, one cell per child with no padding cells, so the last row may
     * be short.
     */
    private fun inflate3OnlyTextLayout(childWrapper: WikiBlockWrapper) {
        /*0. check*/
        if (childWrapper.modules_child_list.isNullOrEmpty()) {
            return
        }

        /*1. add grid layout*/
        val count = childWrapper.modules_child_list!!.size
        // Uses the shared text item layout, the same one as the 4-column variant.
        val layout = createGridLayout(count, 3,
                8, 8,
                R.layout.item_wiki_block_text)

        /*2. bind data*/
        bindChildBlocks(layout, childWrapper) { blockData, child ->
            val tvName = child.findViewById<TextView>(R.id.tv_wiki_block_text)
            tvName.text = blockData.modules_child_name
            val jiong = child.findViewById<ImageView>(R.id.iv_wiki_block_new)
            showNewHotBadge(blockData, jiong, false)
        }

    }

    /**
     * Same as the 3-column text block but with 4 columns.
     */
    private fun inflate4OnlyTextLayout(childWrapper: WikiBlockWrapper) {
        /*0. check*/
        if (childWrapper.modules_child_list.isNullOrEmpty()) {
            return
        }

        /*1. add grid layout*/
        val count = childWrapper.modules_child_list!!.size
        // Four columns with 8 dp gaps.
        val layout = createGridLayout(count, 4,
                8, 8,
                R.layout.item_wiki_block_text)

        /*2. bind data*/
        bindChildBlocks(layout, childWrapper) { blockData, child ->
            val tvName = child.findViewById<TextView>(R.id.tv_wiki_block_text)
            tvName.text = blockData.modules_child_name
            val jiong = child.findViewById<ImageView>(R.id.iv_wiki_block_new)
            showNewHotBadge(blockData, jiong, false)
        }
    }

    /**
     * Icon-and-name items in a wrapping flow layout, one item per child.
     */
    private fun inflateIconTextFlowLayout(childWrapper: WikiBlockWrapper) {
        /*0. check*/
        if (childWrapper.modules_child_list.isNullOrEmpty()) {
            return
        }

        /*1. add flow layout*/
        val count = childWrapper.modules_child_list!!.size
        // Flow items are not set INVISIBLE; bindChildBlocks makes them VISIBLE anyway.
        val layout = createFlowLayout(count, R.layout.item_wiki_tool)

        /*2. bind data*/
        bindChildBlocks(layout, childWrapper) { blockData, child ->
            val jiong = child.findViewById<ImageView>(R.id.iv_tool_new)
            showNewHotBadge(blockData, jiong, false)
            val ivIcon = child.findViewById<ImageView>(R.id.iv_tool_icon)
            ivIcon.loadImage(blockData.modules_child_icon, placeResId = R.mipmap.ic_wiki_placeholder_tool, flexViewHeight = false, imageType = Constants.IMAGE_TYPE_50_AND_50)
            val textView = child.findViewById<TextView>(R.id.tv_tool_name)
            textView.text = blockData.modules_child_name
        }
    }

    /**
     * Shows a badge when is_new or is_hot equals 1 and hides the view otherwise; isWiki picks the
     * wiki-styled drawables.
     */
    fun showNewHotBadge(d: WikiBlockData, v: ImageView, isWiki: Boolean) {
        // Only the value 1 counts; any other value hides the badge.
        if (d.is_new == 1 || d.is_hot == 1) {
            v.visibility = View.VISIBLE
            // When both flags are 1, the new badge wins over hot.
            if (d.is_new == 1) {
                if (isWiki) {
                    v.setImageResource(R.drawable.ic_wiki_badge_new_wiki)
                } else {
                    v.setImageResource(R.drawable.ic_wiki_badge_new)
                }
            } else {
                if (isWiki) {
                    v.setImageResource(R.drawable.ic_wiki_badge_hot_wiki)
                } else {
                    v.setImageResource(R.drawable.ic_wiki_badge_hot)
                }
            }
        } else {
            v.visibility = View.GONE
        }
    }

}
