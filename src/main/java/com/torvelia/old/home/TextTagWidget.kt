/*
 * A white, vertical card that shows a module's tags in a FlexWrapLayout, with a header bar above
 * and a divider and an expand/collapse toggle added below. The constructor inflates the layout,
 * sets up the bar, and registers this widget as the layout's item view creator before appending
 * the divider and toggle. bind must run before any click handler fires, because every handler
 * dereferences module with !!. bind pushes the tags into the layout, tightens the item spacing
 * when a row holds more than three tags, and shows the divider and toggle only when the tags
 * overflow the visible lines.
 */
package com.torvelia.old.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SizeUtils
import com.torvelia.base.getContextColor
import com.torvelia.data.model.bean.ModuleBean
import com.torvelia.data.model.bean.TagInfo
import com.torvelia.old.R
import com.torvelia.old.tag.AllTagsActivity
import com.torvelia.vendor.UmengStatisticsMgr

/**
 * 部件 标签
 */
open class TextTagWidget(context: Context?) : LinearLayout(context), FlexWrapLayout.ViewCreate {

    /**
     * Baseline column count used to scale the left item margin down in bind.
     */
    private val maxShowCount = 3
    private var module: ModuleBean? = null
    /**
     * initFlexWrap reads resolveMaxLines only once, during construction, so later changes to this
     * property affect only bind's overflow check, not the layout's line cap.
     */
    open var maxLines = 3

    private var divider: View? = null
    private var expandView: View? = null
    private var tagList: List<TagInfo>? = null

    init {
        inflate(context, R.layout.bsp, this)
        val view = findViewById<FlexWrapLayout>(R.id.bpS)
        // Subclass hook that is called from init, before any of the subclass's own properties are
        // initialized.
        setContentView(view)
        setBackgroundColor(Color.WHITE)
        orientation = LinearLayout.VERTICAL
        // The default bottom padding of 16dp is swapped for 0 in bind whenever the toggle is
        // visible.
        setPadding(paddingLeft, paddingTop, paddingRight, ConvertUtils.dp2px(16f))
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        initCommonBar()
        initFlexWrap()

        //逻辑 创建 分割线/展开收起控件 并加入自身
        createDivider()
        createExpandView()
    }

    open fun setContentView(view: View) {

    }

    open fun resolveMaxLines(): Int {
        return maxLines
    }

    protected fun getModule() = module

    private fun initCommonBar() {
        findViewById<WidgetCommonBar>(R.id.bpN).setPadding(findViewById<WidgetCommonBar>(R.id.bpN).paddingLeft, findViewById<WidgetCommonBar>(R.id.bpN).paddingTop, findViewById<WidgetCommonBar>(R.id.bpN).paddingRight, ConvertUtils.dp2px(12f))

        findViewById<WidgetCommonBar>(R.id.bpN).setMenuItemClickListener { _: TextView, position: Int ->
            if (position == 0) {
                // Menu position 0 reports the module's top flag; position 1 reports the hide state
                // with isHide negated.
                UmengStatisticsMgr.trackTopHotLabel(context, isTrueFlag(module!!.is_top), module!!.modules_title)
            } else if (position == 1) {
                UmengStatisticsMgr.reportAssistHide(context, !module!!.isHide, module!!.modules_title, module!!.modules_id)
            }
        }

        findViewById<WidgetCommonBar>(R.id.bpN).setAllClickListener(object : WidgetCommonBar.AllClick{
            override fun onAllClick() {
                // Style 6 opens the full tag list with the argument "1"; every other style passes
                // "2".
                if (module!!.style == 6) {
                    AllTagsActivity.DataStoreKey.start(context, module!!.modules_id, module!!.modules_title, module!!.show_cnt, "1")
                }else {
                    AllTagsActivity.DataStoreKey.start(context, module!!.modules_id, module!!.modules_title, module!!.show_cnt, "2")
                }
            }
        })
    }

    private fun initFlexWrap() {
        findViewById<FlexWrapLayout>(R.id.bpS).setViewCreator(this)
        findViewById<FlexWrapLayout>(R.id.bpS).setMaxLines(resolveMaxLines())

        //init margin
        findViewById<FlexWrapLayout>(R.id.bpS).setItemMarginLeft(SizeUtils.dp2px(13f))
        findViewById<FlexWrapLayout>(R.id.bpS).setItemMarginTop(SizeUtils.dp2px(12f))
    }

    @SuppressLint("NewApi")
    private fun createDivider() {
        val context = context
        divider = View(context)
        divider!!.setBackgroundColor(getContextColor(context, R.color.bpe))
        divider!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // A 0.5dp hairline spaced 23dp below the tag layout.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(0.5f))
        layoutParams.topMargin = ConvertUtils.dp2px(23f)
        addView(divider, layoutParams)
    }

    private fun createExpandView() {
        // Inflated without a root, so addView gives it default LinearLayout params; it starts with
        // the collapsed label bsy.
        expandView = inflate(context, R.layout.brU, null)
        val tvExpand = expandView!!.findViewById<TextView>(R.id.bqA)
        val txtColor = ContextCompat.getColor(tvExpand.context, R.color.LS)
        tvExpand.setTextColor(txtColor)
        tvExpand.setBackgroundColor(getContextColor(tvExpand.context, R.color.white))
        tvExpand.text = tvExpand.context.getString(R.string.bsy)
        tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bpB, 0)
        expandView!!.setOnClickListener {
            // The expanded state is read back from the layout rather than stored here. Only the
            // collapse path sends analytics, and the toggle's selected state follows the new
            // expanded state.
            val expanded = findViewById<FlexWrapLayout>(R.id.bpS).isExpanded()
            val text: String
            if (expanded) {
                findViewById<FlexWrapLayout>(R.id.bpS).collapseAll()
                //友盟埋点
                UmengStatisticsMgr.trackViewAllHotLabel(context, module!!.modules_title)
                text = context.getString(R.string.bsy)
            } else {
                findViewById<FlexWrapLayout>(R.id.bpS).expandAll()
                text = context.getString(R.string.bsx)
            }

            tvExpand.text = text
            tvExpand.isSelected = !expanded

        }
        addView(expandView)
    }

    /**
     * The item must be a TagInfo, or the cast throws. Levels "2" and "3" open the strategy or
     * video screen with relationParam's art_id, which must be non-null. Any other level opens tag
     * content with type 1.
     */
    override fun createItemView(item: Any): View {
        val textView = inflate(context, R.layout.brW, null) as TextView
        item as TagInfo
        textView.text = item.tagName
        textView.tag = item
        textView.setOnClickListener {
            if (item.level == "2") {
                ARouter.getInstance().build("/content/activity/strategy").withString("artId", item.relationParam!!.art_id).navigation()
            }else if (item.level == "3") {
                ARouter.getInstance().build("/content/activity/video").withString("artId", item.relationParam!!.art_id).navigation()
            }else {
                ARouter.getInstance().build("/old/activity/tagcontent")
                        .withString("tagId", item.tagId)
                        .withString("moduleId", module!!.modules_id)
                        .withString("moduleName", module!!.modules_title)
                        .withString("tagName", item.tagName)
                        .withInt("type", 1)
                        .navigation()
            }

        }
        return textView
    }

    fun bind(moduleBean: ModuleBean) {
        //设置 common bar
        findViewById<WidgetCommonBar>(R.id.bpN).bind(moduleBean)
        // Must be assigned before any click can fire, because every handler uses module!!.
        module = moduleBean

        //更新数据 重绘
        tagList = moduleBean.tag_pure_list
        //重置 margin left （默认13f）
        if (moduleBean.show_cnt.toInt() > maxShowCount) {
            // For example, show_cnt 4 gives 13 × 3 / 4 = 9.75dp; a value of 3 or less keeps the
            // current margin.
            findViewById<FlexWrapLayout>(R.id.bpS).setItemMarginLeft(SizeUtils.dp2px(13f * maxShowCount / moduleBean.show_cnt.toInt()))
        }

        findViewById<FlexWrapLayout>(R.id.bpS).setData(moduleBean.tag_pure_list, moduleBean.show_cnt.toInt())
        //判断 若数据大于 显示控制  则显示分割线和展开view并重置bottom padding
        if (tagList != null && tagList!!.size > moduleBean.show_cnt.toInt() * maxLines) {
            divider!!.visibility = View.VISIBLE
            expandView!!.visibility = View.VISIBLE
            setPadding(paddingLeft, paddingTop, paddingRight, ConvertUtils.dp2px(0f))
        } else {
            divider!!.visibility = View.GONE
            expandView!!.visibility = View.GONE
            setPadding(paddingLeft, paddingTop, paddingRight, ConvertUtils.dp2px(16f))
        }
    }
}
