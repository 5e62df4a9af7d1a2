/*
 * Issues network requests for an article's detail, marking a problem solved, adding a collection
 * and giving praise. Each method first sets its own flag, from 20 to 23. It then builds the
 * request through NetRequest with this model attached and fires it.
 */
package com.torvelia.old.raiders

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.Raider
import com.torvelia.network.NetRequest

class RaiderModel : JBaseModel {

    var raider: Raider? = null

    constructor(bridge: IModelPresenterBridge) : super(bridge) {}

    fun loadArtDetail(artId: String) {
        setFlag(20)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(NetRequest.apiDefiner.artDetail(artId, "")).request()
    }

    fun solveProblem2(artId: String, flag: Int) {
        setFlag(21)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(NetRequest.apiDefiner.solveProblem(artId, flag)).request()
    }

    fun addCollection3(relationId: String, flag: Int) {
        setFlag(22)
        // addCollection and pointPraise both pass a fixed 0 as the first API argument, ahead of
        // the caller's relation id and flag or direction.
        NetRequest.newRequestBuilder().withModel(this).withFlowable(NetRequest.apiDefiner.addCollection(0, relationId, flag)).request()
    }

    fun pointPraise3(relationId: String, direction: Int) {
        setFlag(23)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(NetRequest.apiDefiner.pointPraise(0, relationId, direction)).request()
    }
}
