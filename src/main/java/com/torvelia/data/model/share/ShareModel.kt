/*
 * Sends share-related actions to the server: sharing a post, ignoring a recommendation or article,
 * sending a chat message and deleting a post. Each method builds an API call, then submits it with
 * a request builder bound to this model and labelled with an integer color. None of them returns a
 * value.
 */
package com.torvelia.data.model.share

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class ShareModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    /**
     * 分享帖子平台
     */
    fun sharePost(platform: Int = 0, postsId: String) {
        // platform defaults to 0, so a caller may pass only postsId by name. Unlike the chat and
        // delete methods, this uses NetRequest.apiDefiner directly rather than getApiDefiner().
        val api = NetRequest.apiDefiner.share(platform, postsId)
        NetRequest.newRequestBuilder().withModel(this).withColor(1638).withFlowable(api).request()
    }

    /**
     * 忽略推荐关注
     */
    fun ignoreRecommendInvite(postsId: String) {
        val api = NetRequest.apiDefiner.recomInviIgnore(postsId)
        // Uses the same color, 1640, as ignoreArticle, so the color alone does not tell these two
        // requests apart.
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api).withColor(1640).request()
    }

    /**
     * 忽略文章
     */
    fun ignoreArticle(articleID: String) {
        val api = NetRequest.apiDefiner.artIgnore(articleID)
        NetRequest.newRequestBuilder().withModel(this).withColor(1640).withFlowable(api).request()
    }

    /**
     * 分享到聊天
     */
    fun sendChat2(receiveUserId: String,
                  jsonContent: String,
                  messageType: Int = 2,
                  isHead: Int = 0,
                  userLevel: Int = 0) {
        // The three Int options are sent as strings. By default messageType is "2", and isHead and
        // userLevel are "0".
        val api = getApiDefiner().sendChat(receiveUserId,
            jsonContent,
            messageType.toString(),
            isHead.toString(),
            userLevel.toString())
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api).withColor(1552).request()
    }

    /**
     * 删除帖子
     */
    fun deletePost(userId: String, postsId: String) {
        val api = getApiDefiner().deletePosts(userId, postsId)
        NetRequest.newRequestBuilder().withModel(this).withFlowable(api).withColor(1554).request()
    }

    companion object
}
