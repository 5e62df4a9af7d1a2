/*
 * Feeds a paged, refreshable classification list to its view. The refresh base class gets the
 * query from getQueryIndicator and passes it to loadData, which asks a new AllClassificationModel
 * for data. Results return through sendRootData, where relation -16777216 shows the block object
 * on the first page and forwards the list items.
 */
package com.torvelia.content.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.RecateQuery
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.content.model.AllClassificationModel
import com.torvelia.content.view.IAllClassificationFragmentView
import com.torvelia.data.model.bean.BlockObjEntity
import com.torvelia.network.bean.RootWrapper

class AllClassificationFragmentPresenter : JBaseRefreshPresenter<IAllClassificationFragmentView>() {

    /**
     * The one query behind getQueryIndicator; sendRootData reads its isFirstPage to decide whether
     * to show the block object.
     */
    val recateQuery = RecateQuery()

    override fun getQueryIndicator(): QueryIndicator = recateQuery

    override fun loadData(query: QueryIndicator) {
        // Queries of any other type are ignored, so no request is made.
        if (query is RecateQuery) {
            AllClassificationModel(this).requestClassification(query)
        }
    }

    override fun sendRootData(relation: Int, d: RootWrapper<out Any, out Any>) {
        super.sendRootData(relation, d)
        when (relation) {
            -16777216 -> {
                // Later pages skip this and only pass their list on.
                if (recateQuery.isFirstPage) ifViewAttached {
                    it.showBlockObj(d.data.obj as BlockObjEntity)
                }
                // A null list is sent as an empty list, so sendListData still runs.
                sendListData(relation, d.data.list ?: ArrayList())
            }
            else -> {
            }
        }
    }


}
