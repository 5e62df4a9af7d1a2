/*
 * Starts the network calls for the tool screens: it loads the custom tool list for a mid and page
 * index, saves a sorted tool order as a string, and loads one tool's detail. Each method sets its
 * own flag on the model, then starts a request bound to this model.
 */
package com.torvelia.old.tools

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class AllToolsModel(bridge: IModelPresenterBridge):JBaseModel(bridge){
    fun loadCustomToolList(mid:String,index:Int){
        // The high bit of 0xff000000 is set, so toInt() gives a negative Int, distinct from the
        // 0x10 and 0x11 flags below.
        setFlag(0xff000000.toInt())
        NetRequest.newRequestBuilder().withModel(this).withFlowable(NetRequest.apiDefiner.getCustomToolList(mid, index)).request()
    }

    fun saveCustomTools(mid: String, sortTojson: String) {
        setFlag(0x00000011.toInt())
        NetRequest.newRequestBuilder().withModel(this).withFlowable(NetRequest.apiDefiner.customSave(mid,sortTojson)).request()
    }

    fun loadToolDetail(toolId: String) {
        setFlag(0x00000010.toInt())
        NetRequest.newRequestBuilder().withModel(this).withFlowable(NetRequest.apiDefiner.getToolDetail(toolId)).request()
    }
}
