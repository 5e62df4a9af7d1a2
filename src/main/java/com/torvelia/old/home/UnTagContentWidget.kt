/*
 * Shows one module's untagged content as a single-page pager under a WidgetCommonBar header,
 * hiding the tab strip and, for a list of exactly three items, adding an expand footer that opens
 * the full list. setData drives everything: it binds the header, stores moduleBean, swaps in a
 * fresh adapter and resizes the pager to page 0. The adapter reads the shared moduleBean lazily,
 * so its page count and content follow whatever setData last stored. onPageSelected keeps the
 * pager height matched to the visible page.
 */
package com.torvelia.old.home

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.getContextColor
import com.torvelia.data.model.bean.ModuleBean
import com.torvelia.library.widget.pager.AutoFitHeightViewPager
import com.torvelia.library.widget.tab.CustomPagerSlidingTabStrip
import com.torvelia.old.R

class UnTagContentWidget : TagContentWidget {
    constructor(context: Context?) : super(context)

    /**
     * Each call builds a new anonymous adapter that also supplies selected and unselected tab
     * views to the tab strip.
     */
    override fun getAdapter(): PagerAdapter {
        return object : PagerAdapter(), CustomPagerSlidingTabStrip.CustomTabProvider {
            override fun getSelectedTabView(i: Int, view: View?): View {
                return createTabView(i, view)
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun destroyItem(viewGroup: ViewGroup, i: Int, obj: Any) {
                viewGroup.removeView(obj as View)
            }

            override fun getCount(): Int {
                // At most one page: 1 when the bean has a non-empty untag_con_list, otherwise 0,
                // so instantiateItem never runs with a null list.
                return if (moduleBean != null && moduleBean!!.untag_con_list != null && !moduleBean!!.untag_con_list.isEmpty()) 1 else 0
            }

            override fun instantiateItem(viewGroup: ViewGroup, i: Int): Any {
                val inflate = createContentView(moduleBean!!.untag_con_list!!, i)
                // The position is stored as the view tag so getItemPosition can match the view to
                // the pager's current item.
                inflate.tag = i
                viewGroup.addView(inflate)
                return inflate
            }

            fun createTabView(i: Int, view: View?): TextView {
                val textView = TextView(getContext())
                textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.bpd))
                textView.text = getPageTitle(i)
                return textView
            }

            /**
             * Same view as the selected tab, recoloured, so only text colour tells the two states
             * apart.
             */
            override fun getUnselectedTabView(i: Int, view: View?): View {
                val createTabView = createTabView(i, view)
                createTabView.setTextColor(ContextCompat.getColor(createTabView.context, R.color.bpg))
                return createTabView
            }

            /**
             * Every tab title is empty, so tab views carry no text.
             */
            override fun getPageTitle(i: Int): CharSequence? {
                return ""
            }

            // The page showing the current item is reported as changed so it gets recreated
            override fun getItemPosition(obj: Any): Int {
                val view = obj as View
                val adapter = findViewById<AutoFitHeightViewPager>(R.id.asg)
                val currentItem = adapter.currentItem
                // With current item 0, the view tagged 0 gets -2 (PagerAdapter.POSITION_NONE,
                // destroyed and rebuilt on notifyDataSetChanged); a view tagged 1 or untagged gets
                // -1 (POSITION_UNCHANGED).
                return if (view.tag !is Int || currentItem != view.tag as Int) -1 else -2
            }
        }
    }

    /**
     * The header's bottom padding is cut to 6dp here, replacing the 24dp it sets itself.
     */
    override fun setData(moduleBean: ModuleBean) {
        (findViewById<WidgetCommonBar>(R.id.bpN)).setPadding(findViewById<WidgetCommonBar>(R.id.bpN).paddingLeft, (findViewById<WidgetCommonBar>(R.id.bpN)).paddingTop, (findViewById<WidgetCommonBar>(R.id.bpN)).paddingRight, ConvertUtils.dp2px(6.0f))
        (findViewById<WidgetCommonBar>(R.id.bpN)).bind(moduleBean)
        this.moduleBean = moduleBean
        // A null list counts as size 0; only exactly 3 items shows the expand footer, so 2 or 4
        // hide it.
        if (moduleBean.untag_con_list?.size ?: 0 == 3) {
            expandView!!.visibility = View.VISIBLE
        } else {
            expandView!!.visibility = View.GONE
        }
        // Page 0 is always selected after new data; the tab strip is then hidden.
        currentPosition = 0
        (findViewById<AutoFitHeightViewPager>(R.id.asg)).adapter = getAdapter()
        (findViewById<AutoFitHeightViewPager>(R.id.asg)).adapter!!.notifyDataSetChanged()
        (findViewById<CustomPagerSlidingTabStrip>(R.id.aoF)).notifyDataSetChanged()
        (findViewById<CustomPagerSlidingTabStrip>(R.id.aoF)).selectTab(currentPosition)
        (findViewById<CustomPagerSlidingTabStrip>(R.id.aoF)).visibility = View.GONE
        // The height update is posted 200 ms later so it runs after the new adapter's page has
        // been added, not before.
        findViewById<AutoFitHeightViewPager>(R.id.asg).postDelayed(Runnable { findViewById<AutoFitHeightViewPager>(R.id.asg).updateHeightForPosition(currentPosition) }, 200)
    }

    override fun onPageSelected(i: Int) {
        (findViewById<AutoFitHeightViewPager>(R.id.asg)).updateHeightForPosition(i)
    }

    /**
     * The footer's click handler reads moduleBean when clicked, so it relies on setData having run
     * first.
     */
    override fun createExpandView() {
        expandView = View.inflate(getContext(), R.layout.brU, null)
        expandView!!.findViewById<TextView>(R.id.bqA).run {
            setTextColor(ContextCompat.getColor(context, R.color.LS))
            setBackgroundColor(getContextColor(context, R.color.white))
            text = context.getString(R.string.bsy)
        }
        expandView!!.setOnClickListener {
            // Navigates with the module id and title and a fixed type of 2.
            ARouter.getInstance().build("/old/activity/tagcontent").withString("moduleId", moduleBean!!.modules_id).withString("moduleName", moduleBean!!.modules_title).withInt("type", 2).navigation()
        }
        addView(expandView)
    }
}
