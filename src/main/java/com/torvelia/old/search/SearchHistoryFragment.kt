/*
 * Shows the search history list and acts as HistoryPresenter's view. The presenter's callbacks
 * edit the adapter, and chosen words go on to the host activity, which must implement ISearchView.
 * The presenter is created along with the fragment, and the adapter is created on first use.
 * Whenever the fragment is shown after being hidden, it reloads the history and asks the activity
 * to submitSearch.
 */
package com.torvelia.old.search

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torvelia.old.R
import com.torvelia.old.databinding.FragmentSearchHistoryBinding
import com.torvelia.vendor.UmengStatisticsMgr

class SearchHistoryFragment : Fragment(), IHistoryView {

    private lateinit var binding: FragmentSearchHistoryBinding

    /**
     * Created at construction, so the presenter and its model live as long as this fragment
     * instance.
     */
    private val presenter = HistoryPresenter(this)

    override fun showSearchWord(word: String) {
        (activity as ISearchView).showResult(word)
    }

    fun searchFor(searchWhat: String) {
        presenter.search(searchWhat)
    }

    override fun removeHistoryItem(result: String) {
        historyAdapter.removeHistory(result)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchHistoryBinding.bind(inflater.inflate(R.layout.fragment_search_history, container, false))
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reached when the activity shows this fragment again, for example through
        // showHistoryFragment.
        if (!hidden) {
            presenter.loadHistory()
            (activity as ISearchView).submitSearch()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = historyAdapter
        // The adapter is attached before the first load fills it.
        presenter.loadHistory()
        binding.setPresenter(presenter)
        recyclerView.addOnItemTouchListener(presenter.getItemClickListener())
    }

    override fun moveItemToTop(position: Int) {
        // For rows [a, b, c] and position 2, the list becomes [c, a, b].
        val searchHistory = historyAdapter.getItem(position)
        historyAdapter.remove(position)
        historyAdapter.addData(0, searchHistory!!)
    }

    override fun onHistoryCleared() {
        // Empties the adapter; the presenter has already cleared the model.
        historyAdapter.setNewData(null)
        UmengStatisticsMgr.trackClearSearchHistory()
    }

    override fun onItemDeleted(position: Int) {
        historyAdapter.remove(position)
        UmengStatisticsMgr.trackDeleteHistory()
    }

    override fun showHistory(history: List<String>) {
        historyAdapter.setNewData(history)
    }

    override fun getContentView2(): ViewGroup {
        TODO("not implemented")
    }

    fun releasePresenter() {
        presenter.releaseResources()
    }

    private val historyAdapter by lazy { SearchHistoryAdapter() }
}
