/*
 * Open base model for detail screens. It loads an article's detail, asks the server to ignore an
 * article, and records a browse entry. The two network calls are marked with the companion
 * constants 0x100 and 0x600. The browse record is handed to BrowserOperator instead of being built
 * as a request here.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.manager.BrowserOperator
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

open class BaseDetailModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    //详情的接口1
    fun loadArtDetail(artId: String, cursor: String?) {
        // The cursor may be null and is forwarded as is to artDetail together with the article id.
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.artDetail(artId, cursor))
            .withColor(DEFAULT_LOAD_ART_DETAIL)
            .request()
    }

    //屏蔽文章的接口
    fun ignoreArticle(articleID: String, shield: String) {
        // The request sends only the article id to artIgnore and is marked CODE_IGNORE_ART so that
        // its response is separate from the detail load.
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withColor(CODE_IGNORE_ART)
            .withFlowable(NetRequest.apiDefiner.artIgnore(articleID))
            .request()
    }

    //浏览记录
    fun browseArticle(artId: String, businessType: String?, sourceType: Int, msg: String?) {
        // The current login state is read from UserInfoMgr.checkLogin() at the time of the call,
        // and that result is passed first, followed by this model and the caller's browse details
        // in the same order.
        BrowserOperator.addBrowser(
            UserInfoMgr.checkLogin(),
            this, artId, businessType, sourceType, msg
        )
    }

    companion object {
        //屏蔽文章
        const val CODE_IGNORE_ART = 0x600

        //加载文章详情
        const val DEFAULT_LOAD_ART_DETAIL = 0x100
    }
}
