/*
 * Builds the lower half of a post composer. It inflates a layout that holds a picture picker, a
 * media grid, topic tags and a send-to row, then relays user actions to a FooterCallBack supplied
 * later through setCallBack. Picker events and the clicks on the two text rows pass straight
 * through to that callback, and they are dropped until a callback is set. Callers push state in
 * with setGameName, setTags and setMediaList. setMediaList first switches the layout to video mode
 * when asked, then either fills a six-span grid or hands the list to the picture picker.
 */
package com.torvelia.base.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.base.R
import com.torvelia.base.adapter.reuse.MulDetailAdapter
import com.torvelia.base.view.FooterCallBack
import com.torvelia.base.view.ISelectPicNewOperation
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia

/**
 * JvmOverloads lets the view be built from code with just a context, and from XML with attributes.
 */
class SendThinkFooterView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null) : LinearLayout(context, attributes), View.OnClickListener {
    private var callBack: FooterCallBack? = null
    private lateinit var multimediaAdapter: MulDetailAdapter

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_send_think_footer, this)
        // The params may still be null while the view is being constructed, so the width is forced
        // to the screen width only when they exist.
        val layoutParams = layoutParams
        if (layoutParams != null) {
            layoutParams.width = ScreenUtils.getScreenWidth()
            setLayoutParams(layoutParams)
        }
        // The picker reports selection and reordering, and each is forwarded with its arguments
        // unchanged.
        findViewById<SelectPicViewNew>(R.id.selectPicViewNew).setOperation(object : ISelectPicNewOperation {
            override fun onPictureSelected(newData: LocalMedia) {
                callBack?.onMediaSelected(newData)
            }

            override fun onPicturePositionChanged(fromPosition: Int, toPosition: Int) {
                callBack?.onPhotoPositionChanged(fromPosition, toPosition)
            }

        })
        findViewById<TextView>(R.id.tv_add_topic).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sendto).setOnClickListener(this)
    }

    /**
     * Clicks are told apart by comparing the view against the views looked up again by id. The
     * topic row maps to onFooterShown and the send-to row to onFooterHidden; any other view is
     * ignored.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_add_topic)) {
            callBack?.onFooterShown()
        } else if (v == findViewById<TextView>(R.id.tv_sendto)) {
            callBack?.onFooterHidden()
        }
    }

    /**
     * An empty string leaves the game-name label blank.
     */
    fun setGameName(gameName: String) {
        if (!TextUtils.isEmpty(gameName)) {
            findViewById<TextView>(R.id.tv_sendto_game_name).text = gameName
        } else {
            findViewById<TextView>(R.id.tv_sendto_game_name).text = ""
        }
    }

    fun setCallBack(callBack: FooterCallBack) {
        this.callBack = callBack
    }

    /**
     * applyMediaMode runs first so the grid is visible before it is filled. With isVideo false,
     * the list goes to the picture picker together with the flag.
     */
    fun setMediaList(list: ArrayList<LocalMedia>, isVideo: Boolean) {
        applyMediaMode(isVideo)
        if (isVideo) {
            showMultimedia(list)
        } else {
            findViewById<SelectPicViewNew>(R.id.selectPicViewNew).setPaths(list, isVideo)
        }
    }

    fun setTags(tags: ArrayList<String>) {
        // A non-empty list replaces every existing chip and hides the hint. An empty list clears
        // the chips and shows the hint instead.
        if (tags.size > 0) {
            findViewById<FlexboxLayout>(R.id.flex_tag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
            findViewById<FlexboxLayout>(R.id.flex_tag).removeAllViews()
            for (tag in tags) {
                // Inflating against a throwaway LinearLayout without attaching makes the inflater
                // generate LinearLayout.LayoutParams, which the cast below relies on.
                val view = LayoutInflater.from(context).inflate(R.layout.item_send_think_tag, LinearLayout(context), false)
                val text_tag = view.findViewById<TextView>(R.id.tv_tag)
                text_tag.textSize = 12.0f
                val layoutParams: LinearLayout.LayoutParams = text_tag.layoutParams as LinearLayout.LayoutParams // 注意：text_tag的LayoutParams即xml中设置的

                layoutParams.leftMargin = ConvertUtils.dp2px(20f)
                layoutParams.topMargin = ConvertUtils.dp2px(0f)

                text_tag.minHeight = ConvertUtils.dp2px(23f)

                // 用于判断文字是否需要换行
                val textLength: Float = text_tag.paint.measureText(tag)
                // Text at least as wide as the screen minus 30dp gets vertical centering, 10dp/6dp
                // padding and a 10dp right margin; shorter text is centered with no right margin.
                // For example, on a 1080px screen at density 3 the threshold is 990px, so a tag
                // measuring 1000px takes the first branch.
                if (textLength >= ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)) {
                    text_tag.gravity = Gravity.CENTER_VERTICAL
                    text_tag.setPadding(ConvertUtils.dp2px(10f), ConvertUtils.dp2px(6f), ConvertUtils.dp2px(10f), ConvertUtils.dp2px(6f))
                    layoutParams.rightMargin = ConvertUtils.dp2px(10f)
                } else {
                    text_tag.gravity = Gravity.CENTER
                    layoutParams.rightMargin = 0
                }
                text_tag.layoutParams = layoutParams
                text_tag.text = tag
                findViewById<FlexboxLayout>(R.id.flex_tag).addView(view)
            }
        } else {
            findViewById<FlexboxLayout>(R.id.flex_tag).visibility = View.GONE
            findViewById<FlexboxLayout>(R.id.flex_tag).removeAllViews()
            findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
        }
    }

    /**
     * Only the video case changes anything: the grid is shown, and the picker, separators, send-to
     * row, topic row, tags and hint are all hidden. With false, every visibility is left as it
     * was.
     */
    fun applyMediaMode(isVideo: Boolean) {
        if (isVideo) {
            findViewById<RecyclerView>(R.id.item_posts_multimedia_rv).visibility = View.VISIBLE
            findViewById<SelectPicViewNew>(R.id.selectPicViewNew).visibility = View.GONE
            findViewById<View>(R.id.view_line2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sendto).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sendto_game_name).visibility = View.GONE
            findViewById<View>(R.id.view_line3).visibility = View.GONE
            findViewById<TextView>(R.id.tv_add_topic).visibility = View.GONE
            findViewById<FlexboxLayout>(R.id.flex_tag).visibility = View.GONE
            findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
            findViewById<View>(R.id.view_line4).visibility = View.GONE
        }
    }

    private fun showMultimedia(list: ArrayList<LocalMedia>) {
        val recycler = findViewById<RecyclerView>(R.id.item_posts_multimedia_rv)
        // An empty list hides the grid and returns early, leaving any adapter data from an earlier
        // call in place.
        if (list.size <= 0) {
            recycler.visibility = View.GONE
            return
        }
        recycler.visibility = View.VISIBLE
        // The adapter, layout manager, span lookup and spacing decoration are set up only once;
        // later calls only swap the data.
        if (!::multimediaAdapter.isInitialized) {
            val spanCount = 6
            val spacing = ConvertUtils.dp2px(4f)
            val gridLayoutManager = GridLayoutManager(context, spanCount)
            multimediaAdapter = MulDetailAdapter()
            multimediaAdapter.bindToRecyclerView(recycler)
            recycler.setLayoutManager(gridLayoutManager)
            gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                // one item spans the full row, two items share it, three or more take a third each
                override fun getSpanSize(position: Int): Int {
                    // The size is read on every lookup, so new data from setNewData changes the
                    // layout. With 6 spans, 5 items get 2 spans each and fill rows of 3 and 2, 2
                    // items get 3 each, and a single item gets all 6.
                    val listSize: Int = multimediaAdapter.dataSize
                    val spanSize = if (listSize >= 3) {
                        2

                    } else if (listSize <= 1) {
                        spanCount

                    } else {
                        3
                    }
                    return spanSize
                }
            })
            // The spacing decoration is given 3 as its column count, matching the three-per-row
            // case, with 4dp gaps.
            recycler.addItemDecoration(GridSpacingItemDecoration(3, spacing, false))
        }
        multimediaAdapter.setNewData(list)
    }
}
