/*
 * Presents the wiki home page: refresh loads go to the model's index load, other loads fetch the
 * wiki list with the presenter's own WikiListQuery, and results and errors come back through
 * onData and sendErrorData keyed by the code 1. A RecyclerScrollHelper, set up in init, sends
 * scroll events to the view while it is attached. The firstResponse flag makes showEmptyState2 run
 * once, before the first wiki data is shown.
 */
package com.torvelia.content.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.WikiListQuery
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.base.widget.RecyclerScrollHelper
import com.torvelia.content.model.WikiRelateModel
import com.torvelia.content.view.IWikiHomeView
import com.torvelia.data.model.bean.content.wiki.WikiDataWrapper
import com.torvelia.network.exception.ApiException

class WikiHomePresenter : JBaseRefreshPresenter<IWikiHomeView>() {

    private val queryIndicator: QueryIndicator = WikiListQuery()

    private var firstPage = true

    private var firstResponse = true

    private var scrollHelper = RecyclerScrollHelper()

    init {
        // Scrolling up hides the loading state and scrolling down shows it; each callback does
        // nothing when no view is attached.
        scrollHelper.setMonitor(object : RecyclerScrollHelper.ScrollHelperMonitor() {
            override fun onScrollUp() {
                ifViewAttached { view: IWikiHomeView ->
                    view.showLoadingState(false)
                }
            }

            override fun onScrollDown() {
                ifViewAttached { view: IWikiHomeView ->
                    view.showLoadingState(true)
                }
            }

            // The same scroll offset drives sorting while the view is in edit mode and the page
            // state otherwise.
            override fun onScrollChanged(up: Boolean, offset: Int) {
                ifViewAttached { view: IWikiHomeView ->
                    if (view.isEditMode) view.onSortChanged(up, offset) else view.showPageState(
                        up,
                        offset
                    )
                }
            }
        })
    }

    /**
     * Hands the base presenter the single query held in queryIndicator, so its fields, such as
     * withDialog, carry over between loads.
     */
    override fun getQueryIndicator(): QueryIndicator {
        return queryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        if (query.isRefreshMode) {
            val model = relateModel
            // A dialog shows only on the first-page refresh while withDialog is set. Clearing it
            // here limits the dialog to one load. With no view attached, the dialog flag keeps its old
            // value and withDialog stays set.
            if (firstPage && query.withDialog) {
                ifViewAttached {
                    model.setContext(it.getContext()!!)
                    model.setDialog(true)
                    query.withDialog = false
                }
            } else {
                model.setDialog(false)
            }
            model.loadGiliIndex(firstPage)
        } else {
            relateModel.loadWikiList(firstPage, query as WikiListQuery)
        }
    }

    override fun sendListData(what: Int, data: List<Any>) {
        super.sendListData(what, data)
    }

    override fun onData(what: Int, obj: Any) {
        super.onData(what, obj)
        when (what) {
            1 -> {
                // Flips the flag before calling the view, so showEmptyState2 runs at most once per
                // presenter even if no view is attached at that moment.
                if (firstResponse) {
                    firstResponse = false
                    ifViewAttached { it.showEmptyState2() }
                }
                ifViewAttached { it.showWikiData(obj as WikiDataWrapper) }
            }
        }
    }

    override fun sendErrorData(what: Int, e: Throwable) {
        super.sendErrorData(what, e)
        when(what) {
            1 -> {
                // The same error is also passed to the base presenter under code -16777216, the
                // code the edit presenter uses for its list results.
                super.sendErrorData(-16777216, e)
                // Only an ApiException with error code 3001 makes the view show refresh failed;
                // other errors get only the base handling.
                if (e is ApiException && e.errorCode == 3001) {
                    ifViewAttached { it.showRefreshFailed() }
                }
            }
        }
    }

    /**
     * Looked up through getModel on each access rather than stored in a field.
     */
    private val relateModel: WikiRelateModel
        get() = getModel(WikiRelateModel::class.java)

    override fun onMessage(what: Int, message: String?) {
        // Messages for code 1 are dropped; any other code shows its message as a toast.
        when (what) {
            1 -> {

            }
            else -> showToast(message)
        }
    }
}
