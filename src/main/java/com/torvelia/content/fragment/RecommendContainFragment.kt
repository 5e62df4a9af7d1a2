/*
 * Shows a two-tab pager with a tab strip and a search button. The pages are built by route path:
 * /content/fragment/recommend first and /content/fragment/recomfollow second. The adapter holds
 * one badge count. A FollowContentChangeEvent sets the count to 1, and selecting the second tab
 * while the count is nonzero sets it back to 0. After each change the strip's badges are redrawn.
 * Nothing can update until initContent has run, because that is where the adapter is created.
 */
package com.torvelia.content.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.FollowContentChangeEvent
import com.torvelia.base.fragment.JExtendableFragment
import com.torvelia.base.navigateTo
import com.torvelia.base.navigateWithParams
import com.torvelia.base.widget.PagerSlidingTabStrip
import com.torvelia.content.R
import com.torvelia.content.presenter.IRecommendContainPresenter
import com.torvelia.content.view.IRecommendContainView
import com.torvelia.data.manager.JAssistMgr

import kotlinx.android.synthetic.main.fragment_recommend_contain.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(IRecommendContainPresenter::class)
@Route(path = "/content/fragment/recomcontain")
class RecommendContainFragment: JExtendableFragment<IRecommendContainView, IRecommendContainPresenter>()
    , IRecommendContainView {
    /**
     * Null until initContent creates it, which is why refreshBadge checks it first.
     */
    var tabAdapter: FindTabFragmentAdapter? = null
    private val tabTitles: List<String> = listOf("发现", "关注")

    override fun getLayoutId() = R.layout.fragment_recommend_contain

    override fun initContent() {
        tabAdapter = FindTabFragmentAdapter(childFragmentManager, tabTitles)
        pager_recommend.apply {
            adapter = tabAdapter
        }
        rank_indicator.setViewPager(pager_recommend)
        pager_recommend.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // opening the follow tab clears its badge
                if ((tabAdapter?.getBadgeCount(position) ?: 0) > 0) {
                    when(position) {
                        // Only the second tab can report a nonzero count, so only position 1 is
                        // handled. For example, a count of 1 on selecting position 1 becomes 0.
                        1 -> this@RecommendContainFragment.refreshBadge(0)
                    }
                }
            }

        })

        img_search.setOnClickListener(this)
    }

    override fun onViewClick(v: View) {
        when (v) {
            // Opens search with a single h_id extra taken from JAssistMgr.getHelperId().
            img_search -> navigateWithParams("/content/search/activity", arrayOf("h_id"),
                JAssistMgr.getHelperId())
        }
    }

    fun refreshBadge(badge: Int) {
        // The is-check is false while tabAdapter is null, so calls made before initContent are
        // ignored.
        if (tabAdapter is FindTabFragmentAdapter) {
            tabAdapter?.setBadgeIndex(badge)
            // The adapter's count is set before the strip is asked to redraw its badges.
            rank_indicator?.updateBadges()
        }
    }

    /**
     * MAIN delivery keeps the badge and view updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun followContentChange(event: FollowContentChangeEvent) {
        refreshBadge(1)
    }

    class FindTabFragmentAdapter(fm: FragmentManager, private val tabTitles: List<String>) : FragmentPagerAdapter(fm),
        PagerSlidingTabStrip.BadgeTabProvider {
        private var badgeIndex = 0
        fun setBadgeIndex(index: Int) { badgeIndex = index }

        /**
         * Tab 0 always reports 0, and any other index reports the shared badgeIndex.
         */
        override fun getBadgeCount(i: Int): Int {
            return when(i) {
                0 -> 0
                else -> badgeIndex
            }
        }

        override fun getItem(position: Int): Fragment {
            return when(position) {
                0 -> navigateTo("/content/fragment/recommend") as Fragment
                else -> navigateTo("/content/fragment/recomfollow") as Fragment
            }
        }

        /**
         * Two titles give two pages, so any position other than 0 maps to the follow route.
         */
        override fun getCount() = tabTitles.size

        override fun getPageTitle(position: Int): CharSequence? = tabTitles[position]

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
         * is called.
         */
        override fun getItemPosition(`object`: Any) = POSITION_NONE
    }
}
