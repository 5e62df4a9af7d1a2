// Gap filled from its caller (RecentHotView's "more"): the recent hot discussions of a module (/content/hot/discussioncontain/activity), a tab of hot articles and one of hot anthologies (HotDiscussionFragment), each shown when the module has them.
package com.torvelia.content.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.widget.PagerSlidingTabStrip
import com.torvelia.content.R
import com.torvelia.content.presenter.HotDiscussionContainPresenter
import com.torvelia.content.view.IHotDiscussionContainView
import com.torvelia.content.widget.exssencechoice.RecentHotItemView

@Route(path = "/content/hot/discussioncontain/activity")
@Presenter(HotDiscussionContainPresenter::class)
class HotDiscussionContainActivity : JExtendableActivity<IHotDiscussionContainView, HotDiscussionContainPresenter>(),
        IHotDiscussionContainView {

    /** The module whose hot discussions are listed. */
    @Autowired(name = "id")
    @JvmField
    var id: String = "0"

    /**
     * Stays false when the extra is absent, leaving the article tab out.
     */
    @Autowired(name = "has_hot_art")
    @JvmField
    var hasHotArt = false

    /**
     * If both flags are false, tabs stays empty and the pager has no pages.
     */
    @Autowired(name = "has_hot_anthogy")
    @JvmField
    var hasHotAnthogy = false

    override fun getLayoutId(): Int = R.layout.content_activity_hot_discussion_contain

    override fun injectRouteParams() {
        // Fills the @Autowired fields, which initContent then reads.
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        // The activity is the listener, and onViewClick handles the click.
        findViewById<View>(R.id.tv_back).setOnClickListener(this)
        // Data type and title of each tab the module has.
        val tabs = ArrayList<Pair<Int, String>>()
        // Positions don't map to fixed types. With only hasHotAnthogy, tabs holds just HOT_TYPE_2,
        // so position 0 is the anthology tab.
        if (hasHotArt) tabs.add(RecentHotItemView.HOT_TYPE_1 to "热议文章")
        if (hasHotAnthogy) tabs.add(RecentHotItemView.HOT_TYPE_2 to "热议文集")
        val pager = findViewById<ViewPager>(R.id.pager)
        // FragmentPagerAdapter calls getItem only for a page whose fragment it has not yet made.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Each page is a fragment built by route from the module id and its tab's data type.
            override fun getItem(position: Int): Fragment = ARouter.getInstance()
                    .build("/content/fragment/hotdiscussion")
                    .withString("id", id)
                    .withInt("data_type", tabs[position].first)
                    .navigation() as Fragment

            override fun getCount(): Int = tabs.size
            override fun getPageTitle(position: Int): CharSequence = tabs[position].second
        }
        // Set after the adapter, so the strip can read the titles from getPageTitle.
        findViewById<PagerSlidingTabStrip>(R.id.tabs).setViewPager(pager)
    }

    override fun onViewClick(v: View) {
        // The back view is the only one whose click does anything.
        if (v.id == R.id.tv_back) finish()
    }
}
