/*
 * Shows search results in a ViewPager with two child pages and a custom tab strip, and
 * search(word) passes the keyword to both pages. The pager adapter also builds the tab views as
 * TextViews; selected and unselected tabs differ only in text color. Each time the fragment is
 * shown again after being hidden, it goes back to the first page and puts both pages into their
 * loading state. The soft keyboard is hidden when the view is created and when a search runs.
 */
package com.torvelia.old.search

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.toolbar.DoubleClickToTopHelper
import com.torvelia.library.widget.tab.CustomPagerSlidingTabStrip
import com.torvelia.old.R
import com.torvelia.old.databinding.FragmentSearchResultBinding

class SearchResultFragment : Fragment(), ISearchResultView {
    override fun getContentView2(): ViewGroup = TODO("not implemented")
    private lateinit var binding: FragmentSearchResultBinding
    /**
     * The page instances are created once with this fragment and reused, so getItem always returns
     * these same objects. Their order must match titles.
     */
    private val fragments: Array<JBaseRefreshFragment<ISearchDetailView, StrategySearchPresenter>> = arrayOf(
        StrategySearchFragment(),
        ToolSearchFragment()
    )
    /**
     * Each entry is the tab title for fragments at the same index, and getPageTitle reads it by
     * position, so both arrays must stay the same length.
     */
    private val titles by lazy {
        arrayOf("攻略", "工具")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_result, container, false)
        binding = FragmentSearchResultBinding.bind(view)
        hideKeyboard()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置viewPager
        view.findViewById<ViewPager>(R.id.viewPager)
            .apply {
                // The child fragment manager keeps the pages nested under this fragment. The same
                // adapter object also gives the tab strip its tab views.
                adapter = object : FragmentPagerAdapter(childFragmentManager),
                    CustomPagerSlidingTabStrip.CustomTabProvider {
                    override fun getSelectedTabView(position: Int, convertView: View?): View {
                        return createSelectedTab(position, convertView)
                    }

                    // convertView is ignored and a new TextView is built on every call. The call
                    // needs an attached activity because of activity!!.
                    private fun createSelectedTab(position: Int, convertView: View?): TextView {
                        val textView = TextView(activity)
                        textView.gravity = Gravity.CENTER
                        textView.textSize = 17f
                        textView.setTextColor(ContextCompat.getColor(activity!!, R.color.tab_selected_text))
                        textView.text = getPageTitle(position)
                        DoubleClickToTopHelper.attachDoubleClickListener(textView) {

                        }
                        return textView
                    }

                    override fun getUnselectedTabView(position: Int, convertView: View?): View {
                        // Builds the same tab as the selected one, then replaces its color with
                        // the unselected tab color.
                        val createSelectedTab = createSelectedTab(position, convertView)
                        createSelectedTab.setTextColor(ContextCompat.getColor(activity!!, R.color.tab_unselected_text))
                        DoubleClickToTopHelper.attachDoubleClickListener(createSelectedTab) {

                        }
                        return createSelectedTab
                    }

                    override fun getItem(position: Int): Fragment {
                        return fragments[position]
                    }

                    override fun getCount() = fragments.size

                    override fun getPageTitle(position: Int) = titles[position]
                }
            }

        // The strip is bound after the adapter is set, so it can read the page count and tab views
        // from it.
        view.findViewById<CustomPagerSlidingTabStrip>(R.id.tabStrip)
            .setViewPager(view.findViewById(R.id.viewPager))
    }


    fun search(word: String) {
        // The keyboard is hidden only once the view exists, but the pages get the keyword either
        // way.
        if (view?.findViewById<ViewPager>(R.id.viewPager) != null) {
            hideKeyboard()
        }
        fragments.forEach {
            val fragment = it
            // Each page must implement ISearchDetailView, or the cast throws ClassCastException.
            fragment as ISearchDetailView
            fragment.showKeyword(word)
            fragment.hideLoading5()
        }
    }


    private fun hideKeyboard() {
        activity?.let {
            // Hides the keyboard using the view that has focus in the activity window, and does
            // nothing when the fragment has no activity.
            KeyboardUtil.hideKeyboard(it.window.peekDecorView().findFocus())
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Goes back to the first tab each time the fragment becomes visible, and needs the
            // view to exist.
            view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
            val fragment = fragments[0]
            fragment as ISearchDetailView
            // Both pages show loading until the next search calls hideLoading5 on them.
            fragment.showLoading4()
            val fragment2 = fragments[1]
            fragment2 as ISearchDetailView
            fragment2.showLoading4()
        }
        super.onHiddenChanged(hidden)
    }
}
