/*
 * Renders one card of role data into a single inflated layout. The card's numeric type picks one
 * of five forms: a table with a logo column, a grid of rows, a paging card swiper, a horizontal
 * picture list or a vertical text list. setCardData is the only entry point: it hides the scroll
 * view, pager and list, empties the cell container, then calls one builder, which shows again just
 * the view it uses. Both table builders first measure the widest row and record which columns and
 * rows hold type-1 cells in two shared index lists. They then parse each JSON cell into a
 * TableRowBean and hand it to createCell, which sizes the cell from those lists.
 */
package com.torvelia.library.widget.elementunit

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torvelia.base.loader.graphics.ImageLoader
import com.torvelia.content.R
import com.torvelia.content.adapter.CardPageAdapter
import com.torvelia.content.adapter.RoleImageAdapter
import com.torvelia.content.adapter.RoleTxtAdapter
import com.torvelia.content.adapter.ShadowTransformer
import com.torvelia.data.model.bean.elementunit.CardDataBean
import com.torvelia.data.model.bean.elementunit.SwiperDataBean
import com.torvelia.data.model.bean.elementunit.TableRowBean
import com.torvelia.data.model.bean.elementunit.TxtDataBean
import kotlinx.android.synthetic.main.view_role.view.*

class RoleView : LinearLayout {

    // Column indices, already shifted by the caller's offset, of every column holding at least one
    // type-1 cell. collectFieldIndices rebuilds this before each table build, and createCell reads
    // it to widen those columns to at least 180dp.
    private val fieldColumns = ArrayList<Int>()
    // Row indices, never shifted, of every row holding a type-1 cell; createCell gives those rows
    // a 60dp height.
    private val fieldRows = ArrayList<Int>()

    // All three constructors inflate the same layout and turn off nested scrolling and focus on
    // the list, so a change to one must be made to all of them.
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_role, this)
        recyler_view.isNestedScrollingEnabled = false
        recyler_view.isFocusable = false

    }

    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {
        View.inflate(context, R.layout.view_role, this)
        recyler_view.isNestedScrollingEnabled = false
        recyler_view.isFocusable = false

    }

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) :
            super(context, attrSet, defStyleAttr) {
        View.inflate(context, R.layout.view_role, this)
        recyler_view.isNestedScrollingEnabled = false
        recyler_view.isFocusable = false

    }

    // Card type codes matched against CardDataBean.type; a type outside 1 to 5 matches no branch,
    // which leaves every view hidden and the container empty.
    companion object {
        private var TYPE_TABLE = 1

        private var TYPE_SWIPER = 2

        private var TYPE_PICTURE = 3

        private var TYPE_TABLE_ROWS = 4

        private var TYPE_TEXT = 5
    }


    fun setCardData(cardDataBean: CardDataBean) {
        hideAllViews()
        // Clearing is needed because every builder only adds views; without it, binding a new card
        // would stack its cells onto the old ones.
        role_card_ll_layout.removeAllViews()
        when (cardDataBean.type) {
            TYPE_TABLE -> {
                buildTable(cardDataBean)
            }
            TYPE_SWIPER -> {
                showSwiper(cardDataBean.swiper_data)
            }
            TYPE_PICTURE -> {
                showPictures(cardDataBean.pic_data)
            }
            TYPE_TABLE_ROWS -> {
                buildGridRows(cardDataBean.table_data)
            }
            TYPE_TEXT -> {
                showTexts(cardDataBean.txt_data)
            }
        }
    }

    // Only the three switchable views are hidden here; the cell container stays visible and is
    // emptied by the caller instead.
    private fun hideAllViews() {
        role_scroll_view.visibility = View.GONE
        role_view_pager.visibility = View.GONE
        recyler_view.visibility = View.GONE
    }


    /**
     * 构建一个带左侧logo的表格
     * @param bean
     */
    private fun buildTable(bean: CardDataBean) {
        role_scroll_view.visibility = View.VISIBLE
        if (bean.table_data.isNotEmpty()) {
            // Each JsonArray is one row, so this counts rows, and the logo spans all of them. For
            // example, 3 rows give 3 × 30dp + 2 × 0.5dp = 91dp, which is the 30dp cell height plus
            // the 0.5dp gap that two 0.25dp margins leave between cells.
            val columnCount = bean.table_data.size
            val logoStartNbLogoHeight = columnCount * ConvertUtils.dp2px(30f) +
                    (columnCount - 1) * ConvertUtils.dp2px(0.5f)
            val logoStartRowSeg = ConvertUtils.dp2px(0.25f)

            //构建左侧logo
            val logoStartView = LinearLayout(context)
            logoStartView.orientation = LinearLayout.VERTICAL
            logoStartView.gravity = Gravity.CENTER
            // The logo fills column 0 across every row, which is why this builder's cells start at
            // column 1.
            val layoutParams =
                GridLayout.LayoutParams(GridLayout.spec(0, columnCount),
                    GridLayout.spec(0))
            layoutParams.height = logoStartNbLogoHeight
            layoutParams.width = ConvertUtils.dp2px(90f)
            layoutParams.setMargins(logoStartRowSeg, logoStartRowSeg,
                logoStartRowSeg, logoStartRowSeg)
            logoStartView.layoutParams = layoutParams
            logoStartView.setBackgroundColor(Color.WHITE)

            //创建logo imageview
            val startLogoLength = ConvertUtils.dp2px(82f)
            logoStartView.addView(createImageView(startLogoLength, startLogoLength, bean.icon))
            role_card_ll_layout.addView(logoStartView)

            val maxColumn = maxColumnCount(bean.table_data)
            var rowIndex = 0
            // An offset of 1 shifts the recorded field columns so they line up with the column
            // indices below, which start at 1 beside the logo.
            collectFieldIndices(bean.table_data, 1)
            bean.table_data.forEach { jsonArray ->
                var columnIndex = 1
                jsonArray.forEach {
                    // In table mode every cell becomes a text cell whatever its type, so col_data
                    // must hold at least one string or createCell fails.
                    val rowBean = Gson().fromJson((it as JsonObject).toString(), TableRowBean::class.java)
                    val textView = createCell(rowBean, rowIndex, columnIndex, maxColumn, fieldColumns, fieldRows, true)

                    role_card_ll_layout.addView(textView)
                    columnIndex++
                }
                rowIndex++
            }
        }
    }


    /**
     * 获取当前表格最大列数
     */
    private fun maxColumnCount(jsonArray: List<JsonArray>): Int {
        // Returns the length of the longest row, or 0 for an empty list. For example, rows of 2, 4
        // and 3 cells give 4.
        var columnIndex = 0
        jsonArray.forEach {
            columnIndex = if (columnIndex < it.size()) it.size() else columnIndex
        }
        return columnIndex
    }

    /**
     * 收集所有指定行和指定列
     */
    private fun collectFieldIndices(jsonArray: List<JsonArray>, startRowIndex: Int) {
        // Both lists are emptied first, so indices left over from the previous card never leak
        // into this one.
        fieldColumns.clear()
        fieldRows.clear()
        if (jsonArray.size > 0) {
            var rowIndex = 0
            jsonArray.forEach {
                //遍历每一行数据
                var columnIndex = 0
                it.forEach { jsonObj ->
                    val rowBean = Gson().fromJson((jsonObj as JsonObject).toString(), TableRowBean::class.java)
                    // Only the column index gets the offset; row indices are stored as they are.
                    // contains() keeps each index at most once, however many type-1 cells share
                    // it.
                    if (rowBean.type == 1 && !fieldColumns.contains(columnIndex + startRowIndex)) {
                        fieldColumns.add(columnIndex + startRowIndex)
                    }
                    if (rowBean.type == 1 && !fieldRows.contains(rowIndex)) {
                        fieldRows.add(rowIndex)
                    }
                    columnIndex++
                }
                rowIndex++
            }
        }
    }


    /**
     * 按行数据构建一个表格
     * @param jsonArray
     */
    private fun buildGridRows(jsonArray: List<JsonArray>) {
        role_scroll_view.visibility = View.VISIBLE
        if (jsonArray.isNotEmpty()) {
            val maxColumn = maxColumnCount(jsonArray)
            //找到所有字段指定列
            collectFieldIndices(jsonArray, 0)
            var rowIndex = 0
            jsonArray.forEach { array ->
                var columnIndex = 0
                array.forEach { jsonObj ->
                    val rowBean = Gson().fromJson((jsonObj as JsonObject).toString(), TableRowBean::class.java)
                    // Cells of any type other than 0 or 1 add no view and do not advance
                    // columnIndex, so the next cell takes their column.
                    when (rowBean.type) {
                        0 -> {
                            val textView = createCell(rowBean, rowIndex, columnIndex, maxColumn, fieldColumns, fieldRows, false)
                            role_card_ll_layout.addView(textView)
                            columnIndex++
                        }
                        // A type-1 cell becomes a fixed 180 × 60dp white strip of images, which
                        // matches the 180dp minimum width and 60dp height that createCell gives to
                        // other cells in the same columns and rows.
                        1 -> {
                            val layoutVgap = ConvertUtils.dp2px(0.25f)
                            val ll = LinearLayout(context)
                            ll.orientation = HORIZONTAL
                            ll.gravity = Gravity.CENTER_VERTICAL
                            val layoutParams =
                                GridLayout.LayoutParams(
                                    GridLayout.spec(rowIndex, rowBean.rowspan),
                                    GridLayout.spec(columnIndex, rowBean.colspan)
                                )
                            layoutParams.height = ConvertUtils.dp2px(60f)
                            layoutParams.width = ConvertUtils.dp2px(180f)
                            layoutParams.setMargins(layoutVgap, layoutVgap, layoutVgap, layoutVgap)
                            ll.layoutParams = layoutParams
                            ll.setBackgroundColor(Color.WHITE)
                            rowBean.col_data.forEach { s ->
                                val imageView = createImageView(ConvertUtils.dp2px(44f),
                                    ConvertUtils.dp2px(48f), s)
                                // The cast holds because createImageView always sets LinearLayout
                                // params; the 12dp left margin spaces out the 44 × 48dp images.
                                val layoutParam = imageView.layoutParams as LinearLayout.LayoutParams
                                layoutParam.leftMargin = ConvertUtils.dp2px(12f)
                                imageView.layoutParams = layoutParam
                                ll.addView(imageView)
                            }
                            role_card_ll_layout.addView(ll)
                            columnIndex++
                        }
                    }
                }
                rowIndex++
            }
        }
    }

    /**
     * 构建cell
     */
    private fun createCell(rowBean: TableRowBean, rowIndex: Int, columnIndex: Int,
                           maxColumn: Int, fieldColumns: ArrayList<Int>, fieldRows: ArrayList<Int>,
                           isTable: Boolean): TextView {
        val textView = TextView(context)
        val cellLayoutVgap = ConvertUtils.dp2px(0.25f)
        val cellMinWidth = ConvertUtils.dp2px(90f)
        val cellMinHeight = ConvertUtils.dp2px(30f)
        // The screen width minus 16.5dp is split evenly across the widest row. With a 376dp screen
        // and 4 columns, each share is about 89.9dp, below 90dp, so 90dp is used. With 3 columns
        // the share is about 119.8dp, and subtracting 0.5dp per column gives about 118.3dp.
        val wholeMinWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(16.5f)) / maxColumn
        var computeWidth = cellMinWidth
        if (wholeMinWidth >= cellMinWidth) {
            computeWidth = wholeMinWidth - ConvertUtils.dp2px(0.5f * maxColumn)
        }
        val layoutParams = GridLayout.LayoutParams(GridLayout.spec(rowIndex, rowBean.rowspan),
            GridLayout.spec(columnIndex, rowBean.colspan))
        // Only the first entry of col_data is shown, and an empty list throws here.
        textView.text = rowBean.col_data[0]
        textView.gravity = Gravity.CENTER
        textView.textSize = 12f
        textView.setTextColor(ContextCompat.getColor(context, R.color.role_cell_text))
        // In table mode, value cells take the screen width minus 198dp and field cells a fixed
        // 89dp; in grid mode both use computeWidth. Any other is_field value gets no background
        // and keeps the default width of the layout params.
        if (rowBean.is_field == 0) {
            textView.setBackgroundColor(Color.WHITE)
            if (isTable) {
                layoutParams.width = ScreenUtils.getScreenWidth() -
                        ConvertUtils.dp2px(198f)
            } else {
                layoutParams.width = computeWidth
            }
        } else if (rowBean.is_field == 1) {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.role_field_background))
            if (isTable) {
                layoutParams.width = ConvertUtils.dp2px(89f)
            } else {
                layoutParams.width = computeWidth
            }
        }
        if (isTable) {
            layoutParams.height = ConvertUtils.dp2px(30f)
        }
        // This runs after the 30dp table height, so a row holding a type-1 cell gets 60dp in
        // either mode.
        if (fieldRows.size > 0) {
            if (fieldRows.contains(rowIndex)) {
                layoutParams.height = ConvertUtils.dp2px(60f)
            }
        }

        val maxCellWdith = ConvertUtils.dp2px(180f)
        // Widening only raises the width, so a cell that is already wider than 180dp keeps its
        // width.
        if (fieldColumns.size > 0) {
            if (fieldColumns.contains(columnIndex)) {
                if (layoutParams.width < maxCellWdith) {
                    layoutParams.width = maxCellWdith
                }
            }
        }
        layoutParams.setMargins(cellLayoutVgap, cellLayoutVgap, cellLayoutVgap, cellLayoutVgap)
        // The 30dp minimum height covers grid mode, where no explicit height is set for ordinary
        // rows.
        textView.minHeight = cellMinHeight
        textView.layoutParams = layoutParams
        return textView
    }

    /**
     * 创建指定大小的图片
     */
    private fun createImageView(startLogoLength: Int, startLogoHeight: Int, url: String): ImageView {
        // Width and height are pixel values given as LinearLayout params, so the image must go
        // into a LinearLayout; the url is passed to ImageLoader.
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = LinearLayout.LayoutParams(startLogoLength, startLogoHeight)
        ImageLoader.loadImage(imageView, url)
        return imageView
    }

    /*
     * 显示卡片
     */
    private fun showSwiper(data: MutableList<SwiperDataBean>) {
        role_view_pager.visibility = View.VISIBLE
        val pageAdapter = CardPageAdapter()
        // The cast requires that data is an ArrayList at runtime, and fails for any other
        // MutableList.
        pageAdapter.addSwipers(data as ArrayList<SwiperDataBean>)
        // The transformer registers itself as a page listener, so the previous bind's one goes.
        role_view_pager.clearOnPageChangeListeners()
        val mCardShadowTransformer = ShadowTransformer(role_view_pager, pageAdapter)
        role_view_pager.setPageTransformer(false, mCardShadowTransformer)
        // Three pages are kept on each side of the current one.
        role_view_pager.offscreenPageLimit = 3
        role_view_pager.adapter = pageAdapter
    }

    /*
    显示图片
     */
    private fun showPictures(data: MutableList<String>) {
        // The list is shared with text mode, so a new layout manager and adapter are set on every
        // bind to reset its orientation and contents.
        recyler_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
            false)
        recyler_view.adapter = RoleImageAdapter()
        (recyler_view.adapter as RoleImageAdapter).setNewData(data)
        recyler_view.visibility = View.VISIBLE
    }

    /*
 显示文字
  */
    private fun showTexts(data: MutableList<TxtDataBean>) {
        // Same shared list as the picture mode, here given a vertical layout and the text adapter.
        recyler_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
            false)
        recyler_view.adapter = RoleTxtAdapter()
        (recyler_view.adapter as RoleTxtAdapter).setNewData(data)
        recyler_view.visibility = View.VISIBLE
    }
}
