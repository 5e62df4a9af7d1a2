/*
 * Connects a RaiderModel to an attached RaiderDetialView. The public methods pass ids and
 * positions to model request methods, and replies come back through the base presenter callbacks,
 * keyed by request code. sendRootData casts each payload according to its code and stores a loaded
 * Raider on the model before showing it. A code-21 reply reports the position last stored by
 * praiseArt and writes the returned resolved count into that stored raider. Errors reach the view
 * only for code 20.
 */
package com.torvelia.old.raiders

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.Resolve
import com.torvelia.network.bean.RootWrapper

/**
 * Request codes 20 to 23 are handled in sendRootData. Any other code passed to onMessage is shown to
 * the view, except 26.
 */
class RaiderPresenter : JBasePresenter<RaiderDetialView>() {

    /**
     * Fetched once, when the presenter is constructed, and returned as-is by the no-argument
     * getModel.
     */
    private var model: RaiderModel? = getModel(RaiderModel::class.java)
    /**
     * Selectors for updateCount: praiseType writes point_praise and resolveType writes
     * resolved_num.
     */
    private val praiseType = 1
    private val resolveType = 2
    /**
     * Starts at 0 and is replaced on each praiseArt call, so a code-21 reply always reports the
     * most recently stored position.
     */
    private var position: Int? = 0


    override fun onMessage(reqCode: Int, msg: String?) {
        when (reqCode) {
            26 -> {
            }
            else -> ifViewAttached(ViewAction { view -> view.showMessage(msg) })
        }
    }

    override fun sendErrorData(reqCode: Int, d: Throwable) {
        when (reqCode) {
            // A failed code-20 request is reported through onProblemSolved, not as a message.
            // Failures for every other code are ignored.
            20 -> ifViewAttached(ViewAction { view -> view.onProblemSolved() })
            else -> {

            }
        }
    }

    // 20: raider detail, 21: resolve, 22: collection, 23: praise
    override fun sendRootData(reqCode: Int, d: RootWrapper<*, *>) {
        // The base handling runs before the view is updated.
        super.sendRootData(reqCode, d)
        when (reqCode) {
            20 ->
                ifViewAttached(ViewAction { view ->
                    if (d.data.obj != null) {
                        val raider = d.data.obj as Raider
                        // The raider is stored before it is shown, so a later updateCount edits
                        // this same object.
                        updateRaider(raider)
                        view.showRaider(raider)
                    }
                })
            22 ->
                ifViewAttached(ViewAction { view ->
                    if (d.data.obj != null) {
                        view.showCollection(d.data.obj as CollectionEntity)
                    }
                })
            21 ->
                ifViewAttached(ViewAction { view ->
                    if (d.data.obj != null) {
                        val resolve = d.data.obj as Resolve
                        // For example, praiseArt("a", 3) followed by a reply with resolved_num 5
                        // calls onRequestResult(3, "5") and sets the stored raider's resolved_num
                        // to "5".
                        view.onRequestResult(position, resolve.resolved_num.toString())
                        // Needs model.raider to be set already, normally by an earlier code-20
                        // reply; otherwise the !! in updateCount throws.
                        updateCount(resolveType, resolve.resolved_num.toString())

                    }
                })

            23 -> {
                ifViewAttached(ViewAction { view ->
                    if (d.data.obj != null) {
                        view.showPraise(d.data.obj as Praise)
                    }
                })
            }

        }
    }

    fun getModel(): RaiderModel? {
        return model
    }

    fun loadRaider(artId: String) {
        // Throws if getModel gave no model. Every request method here assumes one.
        model!!.loadArtDetail(artId)
    }

    fun praiseRelation(relationId: String, i: Int) {
        model!!.addCollection3(relationId, i)
    }

    fun praiseArt(artId: String, position: Int) {
        this.position = position
        model!!.solveProblem2(artId, position)
    }

    fun resolveRelation(relationId: String, i: Int) {
        model!!.pointPraise3(relationId, i)
    }

    fun updateRaider(raider: Raider) {
        model!!.raider = raider
    }

    private fun onRaiderChanged(raider: Raider) {

    }

    /**
     * Any type other than 1 or 2 leaves the raider unchanged, but onRaiderChanged is still called.
     */
    fun updateCount(type: Int, count: String) {
        if (type == resolveType) {
            getModel()!!.raider!!.resolved_num = count
        } else if (type == praiseType) {
            getModel()!!.raider!!.point_praise = count
        }
        onRaiderChanged(getModel()!!.raider!!)
    }

}
