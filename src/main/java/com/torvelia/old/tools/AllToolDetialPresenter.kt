/*
 * Presenter for a single tool's detail screen. loadToolDetail asks AllToolsModel for the data, and
 * results come back through the onData, sendListData and onMessage callbacks. Each callback is
 * forwarded to IAllToolDetialView only while a view is attached. Integer codes decide which view
 * method runs and what type the payload is cast to.
 */
package com.torvelia.old.tools

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.ToolEntity

class AllToolDetialPresenter : JBasePresenter<IAllToolDetialView>() {

    /**
     * Obtained once at construction. Every model call here uses !!, so a null model makes
     * loadToolDetail throw.
     */
    private var allToolsModel: AllToolsModel? = getModel(AllToolsModel::class.java)

    override fun onData(i: Int, d: Any) {
        super.onData(i, d)
        ifViewAttached(MvpBasePresenter.ViewAction<IAllToolDetialView> { iAllToolDetialView ->
            when (i) {
                15 -> {
                    // The payload is cast unchecked, so a wrong type for this code throws
                    // ClassCastException. The flag counts as true only when it equals 1, as in the
                    // praise branch.
                    val collectionEntity = d as CollectionEntity
                    iAllToolDetialView.showCollection(
                            collectionEntity.collection_num,
                            collectionEntity.`is_collection` == 1
                    )
                }
                14 -> {
                    val praise = d as Praise
                    iAllToolDetialView.showPraise(
                            praise.point_praise,
                            praise.`is_point` == 1
                    )
                }
                16 -> {
                    val tools = d as ToolEntity
                    iAllToolDetialView.showToolDetail(tools)
                }
            }
        })
    }

    override fun sendListData(i: Int, d: List<Any>) {
        super.sendListData(i, d)
        ifViewAttached(MvpBasePresenter.ViewAction<IAllToolDetialView> { iAllToolDetialView ->
            when (i) {
                13 -> {
                    // Only the first entry of a list result is shown, and an empty list shows
                    // nothing.
                    if (d.isNotEmpty()) iAllToolDetialView.showToolDetail(d[0] as ToolEntity)
                }
            }
        })
    }

    override fun onMessage(i: Int, s: String?) {
        super.onMessage(i, s)
        // Every message is shown as a toast whatever its code, and s may be null.
        ifViewAttached(MvpBasePresenter.ViewAction<IAllToolDetialView> { iAllToolDetialView -> iAllToolDetialView.showToast(s) })
    }


    fun loadToolDetail(toolId: String) {
        allToolsModel!!.loadToolDetail(toolId)
    }


}
