/*
 * Hosts the search page: an edit box, an action label, and a container that switches between the
 * history list and the result fragment by hiding and showing them. performSearch hands a word to
 * the history fragment. Its presenter records the word and calls showResult back here. Focus on
 * the box calls onEditClick, and a keyboard search action calls onActionClick. Finishing saves the
 * history first.
 */
package com.torvelia.old.search

import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.library.util.StatusBarUtil
import com.torvelia.library.widget.text.AutoCleanEditText
import com.torvelia.old.BR
import com.torvelia.old.R
import com.torvelia.vendor.UmengStatisticsMgr

@Presenter(SearchPresenter::class)
@Route(path = "/old/activity/search")
class SearchActivity : JExtendableActivity<ISearchView, SearchPresenter>(), ISearchView {

    /**
     * Built once and reused, so showFragment can hide and show it instead of adding it again.
     */
    private val resultFragment by lazy { SearchResultFragment() }

    private val historyFragment by lazy { SearchHistoryFragment() }

    override fun onViewClick(v: View) {}

    override fun initContent() {
        window.setBackgroundDrawableResource(android.R.color.white)
        StatusBarUtil.fitStatusBar(this, findViewById<LinearLayout>(R.id.cl_search))
        showFragment(historyFragment)
        presenter.start()
        setBindingVariable(BR.vm, presenter)
    }

    override fun onDataReady() {
        super.onDataReady()
        findViewById<AutoCleanEditText>(R.id.ajQ).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // An empty box is ignored, yet true is returned for every action, so the keyboard
                // event always counts as handled.
                if (v.length() >  0 && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    presenter.onActionClick(v)
                }
                return true
            }

        })
        // Focus is requested before the listener is set, so this first focus does not call
        // onEditClick.
        findViewById<AutoCleanEditText>(R.id.ajQ).requestFocus()
        findViewById<AutoCleanEditText>(R.id.ajQ).onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        presenter.onEditClick()
                    }
                }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun showHistoryFragment() {
        showFragment(historyFragment)
    }

    override fun showSearchLabel() {
        findViewById<TextView>(R.id.bry).text = getString(R.string.aWM)
    }

    override fun showCancelLabel() {
        findViewById<TextView>(R.id.bry).text = getString(R.string.cancel)
    }

    override fun submitSearch() {
        val search = findViewById<AutoCleanEditText>(R.id.ajQ)
        presenter.updateSearchMode(search.text.toString())
    }

    override fun performSearch(s: String) {
        historyFragment.searchFor(s)
    }

    override fun showResult(word: String) {
        resultFragment.search(word)
        // Writing the word into the box covers searches that start from a tapped history row.
        findViewById<AutoCleanEditText>(R.id.ajQ).setText(word)
        showCancelLabel()
        showFragment(resultFragment)
        // Clearing focus lets the next tap on the box gain focus again and fire onEditClick.
        findViewById<AutoCleanEditText>(R.id.ajQ).clearFocus()
    }

    /**
     * 显示具体的Fragment，非静态Fragment的容器，而是代码对fragment的替换
     */
    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // The first fragment added gets no back stack entry; a later one, such as the results,
        // gets one named after its class.
        if (!fragment.isAdded) {
            transaction.add(R.id.container, fragment)
            if (supportFragmentManager.fragments.size > 0) {
                transaction.addToBackStack(fragment.javaClass.simpleName)
            }
        }
        // The loop sees only fragments already added, not one being added in this transaction, and
        // hides every one except the target. Showing a hidden history fragment triggers its reload
        // and submitSearch.
        for (frag in supportFragmentManager.fragments) {
            if (fragment == frag) {
                if (fragment.isHidden) {
                    transaction.show(fragment)
                }
            } else {
                transaction.hide(frag)
            }
        }
        transaction.commit()
    }

    override fun finish() {
        // Saves the history before the activity goes.
        historyFragment.releasePresenter()
        super.finish()
    }

    override fun exitPage() {
        finish()
        UmengStatisticsMgr.trackCancelSearch()
    }

}
