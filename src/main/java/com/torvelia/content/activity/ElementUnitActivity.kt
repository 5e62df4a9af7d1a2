/*
 * Shows one element unit page for a pl_id and keyword. Route extras are injected into the fields,
 * and then initContent asks the presenter to load the units, with this activity as the view. The
 * result comes back through showElementUnit. That callback sets the title, fills the role card
 * from the first data entry and builds one pager tab for each tab_data entry. The titles and
 * fragments lists run in parallel and the tab adapter reads both by position, so they must be
 * rebuilt together.
 */
package com.torvelia.content.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.toolbar.DoubleClickToTopHelper
import com.torvelia.content.R
import com.torvelia.content.fragment.ElementCategoryFragment
import com.torvelia.content.presenter.ElementUnitPresenter
import com.torvelia.content.view.IElementUnitView
import com.torvelia.data.model.bean.elementunit.ElementUnitBean
import com.torvelia.library.widget.elementunit.RoleView
import com.torvelia.library.widget.tab.CustomPagerSlidingTabStrip
import kotlin.jvm.JvmField

/**
 * Opened through its ARouter path. "pl_id" and "keyword" reach the fields below from the launching
 * intent when injectRouteParams runs.
 */
@Presenter(ElementUnitPresenter::class)
@Route(path = "/content/activity/element_unit")
class ElementUnitActivity : JExtendableActivity<IElementUnitView, ElementUnitPresenter>(), IElementUnitView {

    /**
     * Defaults to 1. The injector passes this value as the fallback to getIntExtra, so it stays 1
     * when the intent has no pl_id.
     */
    @Autowired(name = "pl_id")
    @JvmField
    var plId : Int? = 1

    /**
     * Unlike plId, the injector assigns the result of getStringExtra directly, so this becomes
     * null when the intent has no keyword, and that value is what the presenter receives.
     */
    @Autowired(name = "keyword")
    @JvmField
    var keyWord : String?  = ""

    /**
     * Filled in tab_data order alongside fragments, so index i here holds the title of
     * fragments[i].
     */
    val titles: ArrayList<String>? = arrayListOf() // 标题集合

    val fragments: ArrayList<ElementCategoryFragment>? = arrayListOf() // fragment 集合

    /**
     * Fills plId and keyWord from the intent. initContent reads those fields, so they hold the
     * route values only after this has run.
     */
    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.asv
    }

    override fun onViewClick(v: View) {

    }


    override fun initContent() {
        presenter.loadUnits(plId, keyWord, this)
    }

    /**
     * Called with the loaded bean. With an empty data list the role card keeps whatever the layout
     * gives it, but the tabs are still set up.
     */
    override fun showElementUnit(elementUnit: ElementUnitBean) {
        setTitle(elementUnit.page_name)
        if (elementUnit.data.size > 0) {
            findViewById<RoleView>(R.id.anQ).setCardData(elementUnit.data[0])
        }
        // 设置 tabs
        setupTabs(elementUnit)
    }

    /**
     * Does nothing when tab_data is empty, so the strip, the pager and R.id.Uy keep the visibility
     * the layout gives them.
     */
    private fun setupTabs(bean: ElementUnitBean) {
        if (bean.tab_data.isNotEmpty()) {
            findViewById<CustomPagerSlidingTabStrip>(R.id.aoF).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.asg).visibility = View.VISIBLE
            findViewById<View>(R.id.Uy).visibility = View.VISIBLE
            // Both lists are cleared before refilling so that a repeated call does not append a
            // second set of tabs. For example, two tab entries give titles [a, b], fragments [fa,
            // fb] and a page count of 2.
            titles?.clear()
            fragments?.clear()

            bean.tab_data.forEach {
                titles?.add(it.page_name)
                // Each fragment is created through ARouter and receives its own tab entry,
                // serialized to JSON with Gson, under ElementCategoryFragment.extraKey.
                val fragment = ARouter.getInstance().build("/content/fragment/elementcategory")
                        .withString(ElementCategoryFragment.extraKey, Gson().toJson(it))
                        .navigation() as ElementCategoryFragment
                fragments?.add(fragment)
            }

            // Besides the pages, this adapter supplies the tab views for the strip. All of its
            // methods read the two lists by position.
            val adapter = object : FragmentPagerAdapter(supportFragmentManager), CustomPagerSlidingTabStrip.CustomTabProvider {

                override fun getItem(position: Int): Fragment? {
                    return fragments?.get(position)
                }

                override fun getCount(): Int {
                    return fragments!!.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles?.get(position)
                }

                override fun getSelectedTabView(i: Int, view: View?): View {
                    val tv = createTabView(i, view)
                    return tv
                }

                // An unselected tab differs from a selected one only in its text color, R.color.LS
                // instead of R.color.aid.
                override fun getUnselectedTabView(i: Int, view: View?): View {
                    val tv = createTabView(i, view)
                    tv.setTextColor(ContextCompat.getColor(this@ElementUnitActivity, R.color.LS))
                    DoubleClickToTopHelper.attachDoubleClickListener(tv, { }) // 添加双击滚动到顶部功能
                    return tv
                }

                // Builds a centered TextView at size 17 whose text is the page title at position
                // i. The view that is passed in is not reused.
                private fun createTabView(i: Int, view: View?): TextView {
                    val tv = TextView(this@ElementUnitActivity)
                    tv.gravity = Gravity.CENTER
                    tv.setTextSize(17 * 1.0f)
                    tv.setTextColor(ContextCompat.getColor(this@ElementUnitActivity, R.color.aid))
                    tv.text = getPageTitle(i)
                    DoubleClickToTopHelper.attachDoubleClickListener(tv, { }) // 添加双击滚动到顶部功能
                    return tv
                }
            }
            findViewById<ViewPager>(R.id.asg).adapter = adapter
            findViewById<CustomPagerSlidingTabStrip>(R.id.aoF).setViewPager(findViewById<ViewPager>(R.id.asg))
        }
    }
}
