/*
 * Starts the two tag content requests through NetRequest.subscribeWithDialog, each set to the flag
 * that TagListContentPresenter.sendRootData matches, so both kinds of result are handled by the
 * same branch there.
 */
package com.torvelia.old.tag

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.TagListQuery
import com.torvelia.network.NetRequest

class TagContentModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    fun loadUntaggedContent(query: TagListQuery) {
        setFlag(-0x1000000)
        NetRequest.subscribeWithDialog(this, getApiDefiner().untagContentList(query))
    }

    fun loadContentList(query: TagListQuery) {
        setFlag(-0x1000000)
        NetRequest.subscribeWithDialog(this, getApiDefiner().contentList(query))
    }
}
