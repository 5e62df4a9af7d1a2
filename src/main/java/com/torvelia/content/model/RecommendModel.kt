/*
 * Loads discovery content, recommended users and a user list from the server, and sends user
 * follow and like actions. The like request is marked AddLike or DelLike depending on addOrDel.
 * When the like is being removed, the affected item is attached as the request's tag. The follow
 * call is marked RECOMMENDATION_FOLLOW.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.RecommentFollowQuery
import com.torvelia.base.indicator.RecommentQuery
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.community.PostsReplyItemEntity
import com.torvelia.network.NetRequest

class RecommendModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun loadHomeDiscover(query: RecommentQuery) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.homeDiscover(query))
            .withColor(-16777216)
            .request()
    }

    /**
     * 加载推荐关注用户
     * @param query RecommentFollowQuery
     */
    fun loadRecommendFollow(query: RecommentFollowQuery) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.recommendFollow(query))
            .withColor(-16777216)
            .request()
    }

    /**
     * 加载推荐关注用户
     * @param query RecommentFollowQuery
     */
    fun loadHqUserList(query: RecommentFollowQuery){
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.hqUserList(query))
            .withColor(-16777216)
            .request()
    }

    /**
     * 关注用户
     */
    fun followUsers2(userIds:String){
        // The second argument to followUsers is always "1", so this method can only follow users.
        // userIds is passed on as one String.
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.followUsers(userIds,"1"))
            .withColor(RECOMMENDATION_FOLLOW)
            .request()
    }

    /**
     * 点赞，资讯和社区帖子通用
     * @param invi_id 帖子id
     * @param invi_reply_id 点赞id或评论id，点赞默认传0
     * @param is_point 点赞or取消  传0是已赞，传1是点赞
     * @param addOrDel 点赞或取消 点赞，评论使用正常接口，删除点赞传入删除的点赞项
     * @param praiseItem 被处理的评论，点赞传入空，tips:需要是java类
     */
    fun praisePoint(invi_id:String, invi_reply_id:String, is_point:String, addOrDel:Boolean = true, praiseItem: PostsReplyItemEntity? = null){
        // addOrDel decides the mark: true gives AddLike (0x1024) and false gives DelLike (0x1025).
        // The three String arguments go to communityPointPraise unchanged.
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.communityPointPraise(invi_id,invi_reply_id,is_point))
            .withColor(if (addOrDel) AddLike else DelLike)
            .withTag(praiseItem.takeIf { !addOrDel })
            .request()
    }

    companion object{

        const val AddLike = 0x1024  //加赞

        /**
         * Its value is 0x1024 + 1 = 0x1025.
         */
        const val DelLike = AddLike + 1 //取消点赞

        const val RECOMMENDATION_FOLLOW = 0x1026 //关注用户
    }
}
