/*
 * Presents the search screen: hot-search requests go through SearchModel, and replies return as
 * list data or messages. A code-1 list is shown as hot-search results. Every message is toasted,
 * and code 1 also clears the search history.
 */
package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.content.model.SearchModel
import com.torvelia.content.view.ISearchBaseView
import java.util.ArrayList

class ISearchBasePresenter : JBasePresenter<ISearchBaseView>() {


    /**
     * Fetched through getModel on every access; nothing is cached here.
     */
    private val searchModel: SearchModel
        get() = getModel(SearchModel::class.java)


    fun voteHotGame(hotId: String, gameId: String) {
        searchModel.loadHotSearch(hotId, gameId)
    }


    /**
     * A code-1 list is cast to ArrayList, so any other List implementation throws
     * ClassCastException.
     */
    override fun sendListData(code: Int, d: List<Any>) {
        when (code) {
            1 -> ifViewAttached(ShowListAction(d as ArrayList<*>))
        }
        super.sendListData(code, d)
    }

    /**
     * The toast is shown for every code, even when no view is attached.
     */
    override fun onMessage(code: Int, msg: String?) {
        super.onMessage(code, msg)
        showToast(msg)
        when (code) {
            1 -> ifViewAttached(ErrorStateAction)
        }
    }


}
