/*
 * Shows a table of contents as an overlay: a dimmed background, a sliding list of tiles and a
 * small indicator button. Tapping the indicator picks the tile for the current scroll offset,
 * highlights it, fades the dim view in and slides the indicator out, and the list slides in once
 * that slide ends. Hiding runs in reverse: the dim view fades out, the list slides out, then the
 * indicator slides back. The adapter's setNewData keeps the tiles copy in step with the list.
 * setData must run before any tile is tapped, because the tap handler uses tableRoot.
 */
package com.torvelia.content.widget.web

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.getContextColor
import com.torvelia.content.R
import com.torvelia.content.view.IStrategyGuideView
import com.torvelia.content.widget.web.bean.TableTile
import com.torvelia.data.simple.SimpleAnimatorListener
import com.torvelia.library.widget.text.AutoLineSpacingTextView

/**
 * 目录详情布局
 */
class TableOfContentDetail : FrameLayout {

    /**
     * lateinit: a tile tap before setData throws UninitializedPropertyAccessException.
     */
    private lateinit var tableRoot: IStrategyGuideView
    /**
     * Pixel offset, set only by setScrollOffset; it is compared against tile positions converted
     * from dp.
     */
    private var scrollOffset: Int = 0
    private val animDuration: Long = 400
    /**
     * Each slide takes 200 ms, so indicator-out plus list-in spans the same 400 ms as the dim
     * fade.
     */
    private val shortAnimDuration = animDuration / 2
    private val tiles: ArrayList<TableTile> = arrayListOf()

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Attached to this layout, so the findViewById calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.aux, this, true)
        initViews()
    }

    constructor(context: Context) : this(context, null)

    private fun initViews() {
        findViewById<RecyclerView>(R.id.anu).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.anu).adapter = TabContentAdapter()
        // Both the dim view and the list start hidden; only the indicator is visible.
        findViewById<View>(R.id.arS).visibility  = View.INVISIBLE
        findViewById<LinearLayout>(R.id.amT).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.ama).visibility = View.VISIBLE
        findViewById<View>(R.id.arS).setOnClickListener {
            hideTable()
        }
        findViewById<ImageView>(R.id.alm).setOnClickListener {
            hideTable()
        }
        findViewById<ImageView>(R.id.ama).setOnClickListener {
            syncTableToScroll()
        }
    }


    /**
     * hide 目录和灰色背景
     */
    private fun hideTable() {
        animateDimView(false)
        slideTableLayout(false)
    }


    /**
     * 显示table layout 和背景，将table indicator 滑出屏幕
     */
    private fun syncTableToScroll() {
        //移动到对应的 title position
        if (tiles.size > 0) {
            // Stays 0 when the offset lies above every tile, so the first tile is chosen.
            var selectedIndex = 0
            (0 until tiles.size).forEach {
                // Tile positions are in dp and are converted to px before comparing with
                // scrollOffset. With density 2, tiles at 0, 100 and 200 dp become 0, 200 and 400
                // px, and an offset of 250 selects index 1. The selection is the last tile at or
                // above the offset.
                if (ConvertUtils.dp2px(tiles[it].pozInScreen.toFloat()) <= scrollOffset) {
                    selectedIndex = it
                }
                if (it == tiles.size - 1) {
                    if (scrollOffset >= ConvertUtils.dp2px(tiles[it].pozInScreen.toFloat())) {
                        selectedIndex = it
                    }
                }
            }
            if (findViewById<RecyclerView>(R.id.anu) != null && getTabAdapter() != null) {
                // Selection is keyed on both name and position, matching the test in bindItem.
                getTabAdapter().setSelectedTile(tiles[selectedIndex].name, tiles[selectedIndex].pozInScreen)
                findViewById<RecyclerView>(R.id.anu).smoothScrollToPosition(selectedIndex)
            }
        }
        // The dim fade and the indicator slide start together; the list slide is started by the
        // indicator's end listener.
        animateDimView(true)
        slideTableIndicator(false)
    }

    /**
     * show or hide dim view by fade in or out animation
     */
    private fun animateDimView(show: Boolean) {
        findViewById<View>(R.id.arS).animate()
                .alpha(if (show) 1.0f else 0.0f)
                .setDuration(animDuration)
                .setListener(object : SimpleAnimatorListener() {
                    override fun onAnimationStart(animation: Animator?) {
                        // When showing, the view is made visible at alpha 0 at start, so it fades
                        // up from transparent instead of flashing at its last alpha.
                        if (show) {
                            findViewById<View>(R.id.arS).visibility = View.VISIBLE
                            findViewById<View>(R.id.arS).alpha = 0f
                        }
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // Ending hidden as GONE takes the dim view out of layout, so it no longer
                        // receives the taps that would call hideTable.
                        findViewById<View>(R.id.arS).visibility = if (show) VISIBLE else GONE
                    }
                }).start()
    }

    /**
     * slide left or right to show or hide table indicator layout
     */
    private fun slideTableIndicator(show: Boolean) {
        // Hidden means shifted right by the indicator's own width.
        val translationX =
                if (show) 0f
                else findViewById<ImageView>(R.id.ama).width.toFloat()
        findViewById<ImageView>(R.id.ama)
                .animate()
                .translationX(translationX)
                .setDuration(shortAnimDuration)
                .setListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // Only the hide slide chains on, to the list slide-in; showing the
                        // indicator ends the sequence.
                        if (!show) {
                            slideTableLayout(true)
                        }
                    }
                })
                .start()
    }

    /**
     * show or hide table layout by slide in or out animation
     * hide : translationX 坐标  为Layout 的宽
     *
     */
    private fun slideTableLayout(show: Boolean) {
        val translationX =
                if (show) 0f
                else findViewById<LinearLayout>(R.id.amT).width.toFloat()
        // On the first show the list is still INVISIBLE with no offset; placing it at its width
        // first makes it slide in rather than appear in place.
        if (findViewById<LinearLayout>(R.id.amT).visibility == View.INVISIBLE) {
            findViewById<LinearLayout>(R.id.amT).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.amT).translationX = findViewById<LinearLayout>(R.id.amT).width.toFloat()
        }
        findViewById<LinearLayout>(R.id.amT)
                .animate()
                .translationX(translationX)
                .setDuration(shortAnimDuration)
                .setListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // After the list slides out, the indicator is brought back, which
                        // completes hideTable.
                        if (!show) {
                            slideTableIndicator(true)
                        }
                    }
                })
                .start()
    }

    /**
     * 设置数据：
     * d:  adapter data
     * i:  IStrategyGuideView
     */
    fun setData(d: List<TableTile>, i: IStrategyGuideView) {
        // The adapter also refills tiles and selects the first entry.
        getTabAdapter().setNewData(d)
        setTableRoot(i)
    }

    private fun setTableRoot(tableRoot: IStrategyGuideView) {
        this.tableRoot = tableRoot
    }

    private fun getTabAdapter(): TabContentAdapter {
        return findViewById<RecyclerView>(R.id.anu).adapter as TabContentAdapter
    }


    fun setScrollOffset(offset: Int) {
        scrollOffset = offset
    }


    /**
     * 内容的适配器
     */
    inner class TabContentAdapter : JBaseAdapter<TableTile>(R.layout.atp) {
        private var selectedId = ""
        private var selectedPosition: Int = 0

        override fun bindItem(holder: JBaseViewHolder, tile: TableTile) {
            // A tile is highlighted only if both its name and its position match, so tiles sharing
            // a name at different positions are told apart.
            val selected = selectedId == tile.name && selectedPosition == tile.pozInScreen
            holder.itemView.findViewById<View>(R.id.Pj).visibility = if (selected) View.VISIBLE else View.INVISIBLE
            holder.itemView.findViewById<AutoLineSpacingTextView>(R.id.Pk).typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            holder.itemView.findViewById<AutoLineSpacingTextView>(R.id.Pk).text = tile.name
            holder.itemView.setBackgroundColor(if (selected) getContextColor(mContext, R.color.LW) else Color.TRANSPARENT)
            holder.itemView.tag = tile
            // The tile is read from the view's tag, which bindItem sets on every rebind, so a
            // recycled view reports its current tile.
            holder.itemView.setOnClickListener {
                val tile = it.tag as TableTile
                setSelectedTile(tile.name, tile.pozInScreen)
                // Passes the tapped tile's position on to tableRoot before the overlay closes.
                tableRoot.showFavoriteCount(tile.pozInScreen)
                hideTable()
            }
        }

        fun setSelectedTile(id: String, position: Int) {
            selectedId = id
            selectedPosition = position
            // A full rebind both clears the old highlight and draws the new one.
            notifyDataSetChanged()
        }

        override fun setNewData(data: List<TableTile>?) {
            super.setNewData(data)
            tiles.clear()
            // Null or empty data leaves tiles empty and the previous selection unchanged;
            // syncTableToScroll then skips selecting and only animates.
            if (data != null && data.size > 0)
                tiles.addAll(data)
            if (data != null && data.isNotEmpty()) setSelectedTile(data[0].name, data[0].pozInScreen)
        }

    }


}
