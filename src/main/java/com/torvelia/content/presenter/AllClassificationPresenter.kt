/*
 * Loads the full classification once and shows its block object, with no paging.
 * loadClassification builds a query from the stored game id and sends it through a model that has
 * a context and a dialog. The reply comes back through sendRootData, which handles only relation
 * -16777216.
 */
package com.torvelia.content.presenter

import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.indicator.RecateQuery
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.model.AllClassificationModel
import com.torvelia.content.view.IAllClassificationView
import com.torvelia.data.model.bean.BlockObjEntity
import com.torvelia.network.bean.RootWrapper

class AllClassificationPresenter : JBasePresenter<IAllClassificationView>() {

    fun loadClassification(context: Context) {
        val gameId = SPUtils.getInstance().getString("game_id")

        val query: RecateQuery = RecateQuery().also {
            it.game_id = gameId
            // The id is set to an empty string, so the request is tied to the game id alone.
            it.id = ""
        }

        // The context and dialog flag are set before requestClassification, the last call in the
        // block.
        AllClassificationModel(this).apply {
            setContext(context)
            setDialog(true)
            requestClassification(query)
        }
    }

    override fun sendRootData(relation: Int, d: RootWrapper<out Any, out Any>) {
        super.sendRootData(relation, d)
        when (relation) {
            -16777216 -> {
                // The cast runs even when no view is attached; only the display waits for one.
                val entity = d.data.obj as BlockObjEntity
                ifViewAttached {
                    it.showBlockObj(entity)
                }
            }
        }
    }
}
