/*
 * Reads and edits the wiki home and its module list. Each method builds a
 * NetRequest.RequestBuilder directly and sets its own marker: 1 for the index, -16777216 for the
 * list, 3 for edit and 4 for save. It then adds the flowable according to useApi: true picks the
 * call without a path, and false passes an explicit relative path such as "v1/gili/index".
 * request() is called last, on the same builder the branch filled in.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.WikiListQuery
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class WikiRelateModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    fun loadGiliIndex(useApi: Boolean) {
        val builder = NetRequest.RequestBuilder()
                .withModel(this)
                .withColor(1)
        if (useApi) builder.withFlowable(getApiDefiner().wikiHomeWrapperData())
        else builder.withFlowable(getApiDefiner().wikiHomeWrapperData("v1/gili/index"))
        builder.request()
    }

    fun loadWikiList(useApi: Boolean, query: WikiListQuery) {
        val builder = NetRequest.RequestBuilder()
                .withModel(this)
                .withColor(-16777216)
        if (useApi) builder.withFlowable(getApiDefiner().wikiHomeListData(query))
        else builder.withFlowable(getApiDefiner().wikiHomeListData(query, "v1/gili/modulesCon"))
        builder.request()
    }

    fun editWikiModule(useApi: Boolean, mId: String, type: String) {
        val builder = NetRequest.RequestBuilder()
                .withModel(this)
                .withColor(3)
        if (useApi) builder.withFlowable(getApiDefiner().wikiModuleEdit(mId, type))
        else builder.withFlowable(getApiDefiner().wikiModuleEdit(mId, type, "v1/gili/mCustomList"))
        builder.request()
    }

    fun saveWikiModule(useApi: Boolean, mId: String, sort: String, keep: String) {
        val builder = NetRequest.RequestBuilder()
                .withModel(this)
                .withColor(4)
        // keep is never passed to saveWikiModuleEdit in either branch; it is attached only as the
        // request tag.
        if (useApi) builder.withFlowable(getApiDefiner().saveWikiModuleEdit(mId, sort))
        else builder.withFlowable(getApiDefiner().saveWikiModuleEdit(mId, sort, "v1/gili/mCustomSave"))
        builder.withTag(keep).request()
    }

    companion object

}
