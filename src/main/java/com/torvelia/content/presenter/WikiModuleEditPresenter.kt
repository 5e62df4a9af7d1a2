/*
 * Drives the wiki module editor: loads come from the model's editWikiModule, and code 3 results
 * are flattened into one list of header and module rows for the view. saveModuleOrder sends the
 * user's module order to the model, both as a hand-built sort array and as the Gson form of the
 * list. Event 4 posts a ModuleEditEvent with the view's block description and then closes the
 * view.
 */
package com.torvelia.content.presenter

import com.google.gson.Gson
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.ModuleEditEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.content.model.WikiRelateModel
import com.torvelia.content.view.IWikiModuleEditView
import com.torvelia.data.model.bean.content.wiki.WikiBlockData
import com.torvelia.data.model.bean.content.wiki.WikiEditWrapper

class WikiModuleEditPresenter : JBaseRefreshPresenter<IWikiModuleEditView>() {

    override fun loadData(query: QueryIndicator) {
        val model = relateModel
        model.setDialog(false)
        model.editWikiModule(isRefreshing, query.keyword, query.type.toString())
    }

    private val relateModel: WikiRelateModel
        get() = getModel(WikiRelateModel::class.java)

    /**
     * Reads view.isEditMode directly, so a view must be attached whenever loadData or
     * saveModuleOrder runs.
     */
    private val isRefreshing: Boolean
        get() = view.isEditMode

    override fun onData(what: Int, data: Any) {
        when (what) {
            3 -> {
                val wrapper = data as WikiEditWrapper
                val sources = ArrayList<WikiBlockData>()
                // Rows run: a type "1" header, custom modules, a type "2" header, then
                // other modules. A null or empty group adds only its header.
                sources.add(WikiBlockData(type = "1"))
                val custom = wrapper.customModulesChild
                if (custom != null && custom.isNotEmpty()) sources.addAll(custom as ArrayList<WikiBlockData>)
                sources.add(WikiBlockData(type = "2"))
                val other = wrapper.otherModulesChild
                if (other != null && other.isNotEmpty()) sources.addAll(other as ArrayList<WikiBlockData>)
                // The combined list goes out under the base code -16777216, and errors for code 3
                // are forwarded under that code as well.
                sendListData(-16777216, sources)
            }
        }
    }

    override fun sendErrorData(what: Int, e: Throwable) {
        super.sendErrorData(what, e)
        when (what) {
            3 -> super.sendErrorData(-16777216, e)
        }
    }

    /**
     * Each entry's sort is its position in the list. For children with ids 7 and 9, the result is
     * [{"sort":0,"modules_child_id":7},{"sort":1,"modules_child_id":9}]; the id is appended as it
     * is, with no quotes.
     */
    fun saveModuleOrder(mid: String, list: List<WikiBlockData>) {
        val all = StringBuilder()
        all.append("[")
        var i = 0
        for (child in list) {
            all.append("{")
            all.append("\"sort\":" + i + ",")
            all.append("\"modules_child_id\":" + child.modules_child_id)
            all.append("},")
            i++
        }
        // Drops the trailing comma. For an empty list the builder holds only "[", so nothing is
        // removed and the result is "[]".
        if (all.length > 1)
            all.deleteCharAt(all.length - 1)
        all.append("]")
        val json = Gson().toJson(list)
        val model = relateModel
        // The view context is needed for the dialog, and getViewContext()!! throws if it returns
        // null.
        model.setContext(getViewContext()!!)
        model.setDialog(true)
        model.saveWikiModule(isRefreshing, mid, all.toString().trim(), json)
    }

    override fun onMessage(what: Int, message: String?) {
        when (what) {
            3 -> {
            }
            else -> showToast(message)
        }
    }

    override fun onObjectEvent(eventType: Int, data: Any?) {
        when (eventType) {
            // The event data must be a String, or the cast throws; with no view attached, nothing
            // is posted and nothing is closed.
            4 -> ifViewAttached {
                EventProxy.postModuleEdit(
                    ModuleEditEvent(
                        it.blockDescription,
                        data as String
                    )
                )
                it.close()
            }
        }
    }
}
