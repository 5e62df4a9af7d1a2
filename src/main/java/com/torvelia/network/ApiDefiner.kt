/*
 * Declares the app's server endpoints as a Retrofit service interface, for which Retrofit builds
 * the implementation that turns each call into an HTTP POST. Methods marked @FormUrlEncoded send
 * their @Field arguments as a form body. Methods taking a @Body send one query object through the
 * request converter. Methods with a bare @POST take their path from a @Url argument, often filled
 * by a Kotlin default. Every method returns an RxJava Flowable of a wrapper whose type arguments
 * tell the converter which classes the header data and list items are parsed into, which is why
 * several methods share one path and differ only in the declared types. Kotlin default arguments,
 * including those read from UserInfoMgr or JAssistMgr, are evaluated at each call that omits them,
 * not once.
 */
package com.torvelia.network

import com.google.gson.JsonObject
import com.torvelia.base.MyWriteQueryIndicator
import com.torvelia.base.indicator.BlockMoreQuery
import com.torvelia.base.indicator.CommentQuery
import com.torvelia.base.indicator.ComposeQuery
import com.torvelia.base.indicator.FavQueryIndicator
import com.torvelia.base.indicator.GameLartQuery
import com.torvelia.base.indicator.GamingGiliQuery
import com.torvelia.base.indicator.ProfileDetailQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.RecateQuery
import com.torvelia.base.indicator.RecommentFollowQuery
import com.torvelia.base.indicator.RecommentQuery
import com.torvelia.base.indicator.ReplyQuery
import com.torvelia.base.indicator.WikiListQuery
import com.torvelia.data.manager.JAssistMgr
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.AbsTagEntity
import com.torvelia.data.model.bean.AbsToolEntity
import com.torvelia.data.model.bean.AdEntity
import com.torvelia.data.model.bean.AnthologyListQueryIndicator
import com.torvelia.data.model.bean.AnthologyQueryIndicator
import com.torvelia.data.model.bean.ApprovalQueryIndicator
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.ArticleListQueryIndicator
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.data.model.bean.AssistStageInfo
import com.torvelia.data.model.bean.BlockObjEntity
import com.torvelia.data.model.bean.BrowserBean
import com.torvelia.data.model.bean.ChatListQuery
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.CommentQueryIndicator
import com.torvelia.data.model.bean.CommunityGameQueryIndicator
import com.torvelia.data.model.bean.CommunityHomeQueryIndicator
import com.torvelia.data.model.bean.CommunityTopListQueryIndicator
import com.torvelia.data.model.bean.ComplexTag
import com.torvelia.data.model.bean.ContentListInfo
import com.torvelia.data.model.bean.DeviceInfo
import com.torvelia.data.model.bean.DiscoverEntity
import com.torvelia.data.model.bean.FansQueryIndicator
import com.torvelia.data.model.bean.GameChannelEntity
import com.torvelia.data.model.bean.GameIndexEntity
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.data.model.bean.GameInfoEntity
import com.torvelia.data.model.bean.GameModel
import com.torvelia.data.model.bean.GoodChooseEntity
import com.torvelia.data.model.bean.GoodUserEntity
import com.torvelia.data.model.bean.GoodUserListEntity
import com.torvelia.data.model.bean.HomeInfoWrapper
import com.torvelia.data.model.bean.HomeSyncInfo
import com.torvelia.data.model.bean.HomeTabVisibilityStatus
import com.torvelia.data.model.bean.HotDiscussionBean
import com.torvelia.data.model.bean.InsertToolEntity
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.JhAboutInfo
import com.torvelia.data.model.bean.JhApkInfo
import com.torvelia.data.model.bean.LiveRoomListQueryIndicator
import com.torvelia.data.model.bean.MessageQueryIndicator
import com.torvelia.data.model.bean.ModuleManagerBean
import com.torvelia.data.model.bean.MyPostIndicator
import com.torvelia.data.model.bean.NoticeInfo
import com.torvelia.data.model.bean.NotifyQueryIndicator
import com.torvelia.data.model.bean.PostsDetailIndicator
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.QQBean
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.RecomContentEntity
import com.torvelia.data.model.bean.RecommendEntity
import com.torvelia.data.model.bean.RedPointBean
import com.torvelia.data.model.bean.RelativeContentQueryIndicator
import com.torvelia.data.model.bean.RelativeUserQueryIndicator
import com.torvelia.data.model.bean.Resolve
import com.torvelia.data.model.bean.SafetyAuthInfo
import com.torvelia.data.model.bean.SearchEvent
import com.torvelia.data.model.bean.SearchQueryIndicator
import com.torvelia.data.model.bean.SpecialQueryIndicator
import com.torvelia.data.model.bean.StageInfo
import com.torvelia.data.model.bean.TagContentTagInfo
import com.torvelia.data.model.bean.TagDetail
import com.torvelia.data.model.bean.TagDetailQuery
import com.torvelia.data.model.bean.TagListQuery
import com.torvelia.data.model.bean.ToolEntity
import com.torvelia.data.model.bean.ToolListItem
import com.torvelia.data.model.bean.ToolsBean
import com.torvelia.data.model.bean.TopicDetailIndicator
import com.torvelia.data.model.bean.TriggerUserEventBody
import com.torvelia.data.model.bean.UsersListQueryIndicator
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.data.model.bean.community.CommunityHomeHead
import com.torvelia.data.model.bean.community.GameCommunityHeaderInfo
import com.torvelia.data.model.bean.community.LiveRoomData
import com.torvelia.data.model.bean.community.LiveRoomRelativeGameInfo
import com.torvelia.data.model.bean.community.TopicDetailHeader
import com.torvelia.data.model.bean.content.AnthologyListItemBean
import com.torvelia.data.model.bean.content.ChatItem
import com.torvelia.data.model.bean.content.CommentHotBean
import com.torvelia.data.model.bean.content.GamePackageEntity
import com.torvelia.data.model.bean.content.search.HotSearchBean
import com.torvelia.data.model.bean.content.search.SearchAllHeaderInfo
import com.torvelia.data.model.bean.content.search.SearchItemBean
import com.torvelia.data.model.bean.content.search.SearchRelativeContent
import com.torvelia.data.model.bean.content.search.TagBean
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean
import com.torvelia.data.model.bean.content.special.AnthologyItemBean
import com.torvelia.data.model.bean.content.special.MyArticleCollectedDetail
import com.torvelia.data.model.bean.content.special.RelativeContentBean
import com.torvelia.data.model.bean.content.special.SpecialInfoBean
import com.torvelia.data.model.bean.content.special.SpecialItemBean
import com.torvelia.data.model.bean.content.videodetail.FooterLineBean
import com.torvelia.data.model.bean.content.wiki.WikiBlockWrapper
import com.torvelia.data.model.bean.content.wiki.WikiDataWrapper
import com.torvelia.data.model.bean.content.wiki.WikiEditWrapper
import com.torvelia.data.model.bean.elementunit.ElementUnitBean
import com.torvelia.data.model.bean.host.AdInfo
import com.torvelia.data.model.bean.message.ApprovalEntity
import com.torvelia.data.model.bean.message.CommentEntity
import com.torvelia.data.model.bean.message.FansEntity
import com.torvelia.data.model.bean.message.MessageEntity
import com.torvelia.data.model.bean.message.SystemNotifyEntity
import com.torvelia.data.model.bean.ucenter.ComposeGameWrapper
import com.torvelia.data.model.bean.ucenter.DateEntity
import com.torvelia.data.model.bean.ucenter.GameBean
import com.torvelia.data.model.bean.ucenter.LoginInfo
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.torvelia.data.model.bean.ucenter.UserCenterHomeData
import com.torvelia.data.model.bean.ucenter.UserCenterModel
import com.torvelia.data.model.bean.ucenter.UserInfo
import com.torvelia.data.model.bean.ucenter.UserProfileDetailInfo
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.editor.model.panel.LinkModel
import com.torvelia.network.bean.EmptyRootWrapper
import com.torvelia.network.bean.ListRootWrapper
import com.torvelia.network.bean.ObjectRootWrapper
import com.torvelia.network.bean.RootWrapper

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * 请求接口定义的地方
 */
interface ApiDefiner {
    //应用相关
    //app信息收集
    @FormUrlEncoded
    @POST("v1/pvgame/device_add")
    fun deviceAdd(@Field("game_id") game_id: String): Flowable<EmptyRootWrapper>

    /**
     * App收集
     */
    @FormUrlEncoded
    @POST("v1/pvgame/user_add")
    fun userAdd(@Field("game_id") game_id: String): Flowable<EmptyRootWrapper>

    /**
     * 游戏启动
     */
    @FormUrlEncoded
    @POST("v1/pvgame/game_acv")
    fun game_acv(@Field("game_id") game_id: String): Flowable<EmptyRootWrapper>

    /**
     * 推送
     */
    @Multipart
    @POST
    fun pushSingleFile(
        @Url url: String,
        @Part("param") body: RequestBody,
        @Part file: MultipartBody.Part
    ): Flowable<ObjectRootWrapper<JsonObject>>


    //----------以下是游戏接口开始--------------
    /**
     * 获取已关注游戏
     */
    @FormUrlEncoded
    @POST("v1/game/channel")
    fun gameChannel(
        @Field("uid") uid: String
    ): Flowable<ObjectRootWrapper<GameChannelEntity>>

    /**
     * 获取游戏社区主页面
     */
    @POST("v1/community/game_index")
    fun communityGameHome(@Body query: CommunityGameQueryIndicator):
            Flowable<RootWrapper<GameCommunityHeaderInfo, InvDataEntity>>

    /**
     * 获取游戏信息
     *
     */
    @FormUrlEncoded
    @POST("v1/gaming/game_info")
    fun getGameInfo(@Field("game_id") gameId: String): Flowable<ObjectRootWrapper<GameInfoEntity>>


    /**
     * 获取游戏索引
     *
     */
    @FormUrlEncoded
    @POST("v1/gaming/index")
    fun gameIndex(@Field("game_id") gameId: String): Flowable<ObjectRootWrapper<GameIndexEntity>>

    /**
     * 获取私聊接口列表
     */
    @POST("v1/chat/chat_list")
    fun getChatList(@Body query: ChatListQuery): Flowable<RootWrapper<JsonObject, ChatItem>>

    /**
     * 发送私聊信息
     */
    @FormUrlEncoded
    @POST("v1/chat/index")
    fun sendChat(
        @Field("receive_uid") receive_uid: String, @Field("content") content: String,
        @Field("type") type: String, @Field("width") width: String,
        @Field("height") height: String
    ): Flowable<ObjectRootWrapper<ChatItem>>

    /**
     * 删除私聊
     */
    @FormUrlEncoded
    @POST("v1/chat/del_chat")
    fun deleteChat(@Field("receive_uid") receive_uid: String): Flowable<EmptyRootWrapper>


    /**
     * 游戏关注
     *
     */
    @FormUrlEncoded
    @POST("v1/gaming/follow")
    fun gamingFollow(
        @Field("game_id") gameId: String,
        @Field("is_follow") follow: String
    ): Flowable<EmptyRootWrapper>

    /* 游戏自定义设置*/
    /**
     * 游戏排序数据上传
     */
    @FormUrlEncoded
    @POST("v1/game/gameSort")
    fun gameSortJson(@Field("game_sort_json") gameSortJson: String): Flowable<EmptyRootWrapper>


    /**
     * 精彩推荐
     */
    @FormUrlEncoded
    @POST("v1/gaming/elite")
    fun gamingElite(@Field("game_id") gameId: String): Flowable<ListRootWrapper<GoodChooseEntity>>

    /**
     * 社区内容
     */
    @POST("v1/community/index")
    fun communityHome(@Body query: CommunityHomeQueryIndicator): Flowable<RootWrapper<CommunityHomeHead, InvDataEntity>>

    /**
     * 社区话题列表
     */
    @POST("v1/community/topic_list")
    fun communityTopicList(@Body query: CommunityTopListQueryIndicator):
            Flowable<ListRootWrapper<CommunityHomeHead.CommunityTopic>>


    /**
     * 精彩推荐
     */
    @FormUrlEncoded
    @POST("v1/gaming/hot_rand")
    fun gamingHotRand(
        @Field("game_id") gameId: String,
        @Field("data_type") data_type: String
    ): Flowable<ListRootWrapper<HotDiscussionBean>>


    /**
     * 游戏必读
     */
    @POST("v1/gaming/gili")
    fun strategyWrapperData(@Body query: GamingGiliQuery): Flowable<ObjectRootWrapper<WikiDataWrapper>>

    /**
     * 游戏攻略内容
     */
    @POST("v1/gaming/wiki")
    fun wikiWrapperData(@Body query: GamingGiliQuery): Flowable<ObjectRootWrapper<WikiDataWrapper>>


    /**
     *  精彩推荐分类讨论
     */
    @POST("v1/gaming/recate_con")
    fun recateCon(@Body query: RecateQuery): Flowable<RootWrapper<BlockObjEntity, HotDiscussionBean>>


    /**
     * 游戏动态列表
     */
    @POST("v1/gaming/lart")
    fun gameLart(@Body query: GameLartQuery): Flowable<ListRootWrapper<Article>>

    /**
     * 更多精彩推荐
     */
    @POST("v1/gaming/m_many")
    fun gamingMMany(@Body query: BlockMoreQuery): Flowable<ListRootWrapper<HotDiscussionBean>>

    /**
     * 取关游戏
     */
    @FormUrlEncoded
    @POST("v1/gaming/follow")
    fun gamingsFollow(
        @Field("game_ids") gameIds: String,
        @Field("cancel_all") cancel_all: String
    ): Flowable<EmptyRootWrapper>

    /**
     * 首页推荐游戏礼包
     */
    @POST("v1/gaming/recom")
    fun gamingRecom(@Body query: GameLartQuery): Flowable<ListRootWrapper<RecomContentEntity>>

    /**
     * 游戏推荐的游戏礼包
     */
    @FormUrlEncoded
    @POST("v1/gaming/package")
    fun gamingPackage(@Field("game_id") game_id: String): Flowable<ObjectRootWrapper<GamePackageEntity>>

    /**
     * 我收藏的游戏列表
     */
    @FormUrlEncoded
    @POST("v1/my/getCollectionGameList")
    fun getCollectionGameList(@Field("uid") uid: String, @Field("type") type: Int):
            Flowable<ListRootWrapper<GameBean>>
    //-----------遊戲接口結束--------------

    /**
     * 百科数据
     */
    @FormUrlEncoded
    @POST
    fun wikiHomeWrapperData(
        @Url url: String = "v1/wiki/index",
        @Field("h_id") h_id: String = JAssistMgr.getHelperId()
    ):
            Flowable<ObjectRootWrapper<WikiDataWrapper>>

    /**
     * 百科数据
     */
    @FormUrlEncoded
    @POST("v1/gili/index")
    fun wikiStrategyWrapperData(@Field("h_id") h_id: String): Flowable<ObjectRootWrapper<WikiDataWrapper>>

    /**
     * 置顶/取消置顶模块
     */
    @FormUrlEncoded
    @POST
    fun toggleWikiBlockTop(
        @Field("m_id") mId: String, @Field("is_top") is_Top: String,
        @Url url: String
    ): Flowable<ListRootWrapper<WikiBlockWrapper>>

    /**
     * 游戏百科模块自定义排序列表接口
     */
    @FormUrlEncoded
    @POST
    fun wikiModuleEdit(
        @Field("m_id") mId: String, @Field("type") type: String = "1", @Url url: String =
            "v1/wiki/mCustomList"
    ): Flowable<ObjectRootWrapper<WikiEditWrapper>>

    /**
     * 游戏百科模块自定义排序保存接口
     */
    @FormUrlEncoded
    @POST
    fun saveWikiModuleEdit(@Field("m_id") mId: String, @Field("tag_sort_json") sort: String, @Url url:
    String = "v1/wiki/mCustomSave"): Flowable<EmptyRootWrapper>


    /**
     * 游戏百科内容列表
     * @param url v1/wiki/modulesCon
     */
    @POST
    fun wikiHomeListData(@Body query: WikiListQuery, @Url url: String = "v1/wiki/modulesCon"):
            Flowable<ListRootWrapper<Article>>

    /**
     *游戏内助手数据
     */
    @FormUrlEncoded
    @POST("v1/gameHelper/index")
    fun assistPageData(@Field("m_tag_json") mTagJson: String): Flowable<ObjectRootWrapper<HomeInfoWrapper>>


    /**
     * 助手管理模块展示、隐藏
     */
    @FormUrlEncoded
    @POST("v1/gameHelper/showModules")
    fun showModules(@Field("show") visible: Int, @Field("m_id") mID: String): Flowable<EmptyRootWrapper>

    //------ 以下是话题接口开始 -------
    /**
     * 主题详情
     */
    @POST("v1/community/topic_detail")
    fun topicDetail(@Body query: TopicDetailIndicator): Flowable<RootWrapper<TopicDetailHeader, InvDataEntity>>

    //------ 以下是话题接口结束 -------
    //------ 以下是帖子接口开始 -------
    /**
     * 帖子详情
     */
    @POST("v1/community/invi_detail")
    fun postsDetail(@Body query: PostsDetailIndicator): Flowable<RootWrapper<InvDataEntity, CommentBean>>

    /**
     * 帖子删除
     */
    @FormUrlEncoded
    @POST("v1/community/invi_del")
    fun deletePosts(@Field("uid") uid: String, @Field("invi_id") postsId: String): Flowable<EmptyRootWrapper>

    /**
     * 帖子加入/移出合辑
     */
    @FormUrlEncoded
    @POST("v1/community/invi_to_course")
    fun postsAddOrRemove(
        @Field("course_id") courseId: String,
        @Field("invi_id") postsId: String,
        @Field("is_include") isAdd: Int
    ): Flowable<EmptyRootWrapper>

    /**
     * 回复的回复
     */
    @FormUrlEncoded
    @POST("v1/community/invi_reply_add")
    fun inviReplyAdd(
        @Field("invi_id") invi_id: String,
        @Field("invi_reply_id") invi_reply_id: String,
        @Field("desc") desc: String,
        @Field("is_at") is_at: String
    ): Flowable<ObjectRootWrapper<ReplyBean>>

    /**
     * 回复
     */
    @FormUrlEncoded
    @POST("v1/community/invi_reply_add")
    fun inviCommentAdd(
        @Field("invi_id") invi_id: String,
        @Field("invi_reply_id") invi_reply_id: String,
        @Field("desc") desc: String,
        @Field("is_at") is_at: String = "0"
    ): Flowable<ObjectRootWrapper<CommentBean>>

    /**
     * 删除回复
     */
    @FormUrlEncoded
    @POST("v1/community/del_invi_reply")
    fun deletePostComment(
        @Field("invi_reply_id") invi_reply_id: String
    ): Flowable<EmptyRootWrapper>

    /**
     * 发帖
     */
    @FormUrlEncoded
    @POST("v1/community/invi_add")
    fun invi_add(
        @Field("invi_id") invi_id: String, @Field("game_id") gameId: String,
        @Field("title") title: String, @Field("desc") desc: String,
        @Field("topics") topics: String, @Field("con_type") con_type: String
    ): Flowable<ObjectRootWrapper<InvDataEntity>>

    /**
     * 发帖(仅内容)
     */
    @FormUrlEncoded
    @POST("v1/community/invi_add")
    fun inviAdd(
        @Field("con_type") con_type: Int,
        @Field("content") content: String
    ): Flowable<EmptyRootWrapper>

    /**
     * 帖子收藏/取消收藏
     */
    @FormUrlEncoded
    @POST("v1/my/addCollection")
    fun addCollection(
        @Field("type") type: Int, @Field("relation_id") relationId: String,
        @Field("is_collection") isCollection: Int
    ): Flowable<ObjectRootWrapper<CollectionEntity>>

    //------ 以下是帖子接口结束 -------
    /**
     * 点赞/取消点赞
     */
    @FormUrlEncoded
    @POST("v1/my/pointPraise")
    fun pointPraise(
        @Field("type") type: Int, @Field("relation_id") relationId: String,
        @Field("is_point") isPoint: Int
    ): Flowable<ObjectRootWrapper<Praise>>

    // -------以下是评论接口开始------
    @FormUrlEncoded
    @POST("v1/comment/allComment")
    fun commentList(
        @Field("type") type: Int, @Field("relation_id") relationId: String,
        @Field("page") page: Int, @Field("pagesize") size: Int
    ): Flowable<RootWrapper<CommentHotBean, CommentBean>>

    /**
     * 用户评论列表
     */
    @POST("v1/comment/allComment")
    fun getUserCommentList(@Body query: CommentQuery): Flowable<RootWrapper<CommentHotBean, CommentBean>>

    /**
     * Sends comment_id, page and pagesize as form fields to v1/comment/commentReplyList and parses
     * the items as ReplyBean. getUserReplyList reaches the same path with a ReplyQuery body
     * instead of form fields, and both return ListRootWrapper<ReplyBean>, so callers can switch
     * between them without changing their result handling. Retrofit turns the Int arguments into
     * text; comment_id "15", page 2 and size 20 give the form body
     * comment_id=15&page=2&pagesize=20.
     */
    @FormUrlEncoded
    @POST("v1/comment/commentReplyList")
    fun commentReplyList(
        @Field("comment_id") comment_id: String, @Field("page") page: Int,
        @Field("pagesize") size: Int
    ): Flowable<ListRootWrapper<ReplyBean>>

    /**
     * 获取帖子评论列表
     */
    @POST("v1/community/invi_list")
    fun getPostReplyList(@Body query: ReplyQuery): Flowable<ListRootWrapper<ReplyBean>>

    /**
     * Posts a new comment as content, relation_id and type form fields and parses the created
     * comment back as a CommentBean. The type and relation_id field names are the same ones
     * commentList, pointPraise and addCollection send, and the Int type goes out as its decimal
     * text. content and relation_id are both Strings, so swapping them still compiles; named
     * arguments avoid that mistake.
     */
    @FormUrlEncoded
    @POST("v1/comment/submitComment")
    fun commitComment(
        @Field("content") content: String,
        @Field("relation_id") relation_id: String, @Field("type") type: Int
    ): Flowable<ObjectRootWrapper<CommentBean>>

    /**
     * 用户评论回复接口
     */
    @POST("v1/comment/commentReplyList")
    fun getUserReplyList(@Body query: ReplyQuery): Flowable<ListRootWrapper<ReplyBean>>


    /**
     * Posts a reply to a comment and parses it back as a ReplyBean. All five parameters are
     * Strings, so the compiler cannot catch a caller that passes them out of order; they must
     * follow content, comment_id, reply_uid, comment_reply_id, is_at. There are no defaults here,
     * unlike inviCommentAdd where is_at falls back to "0", so every caller has to supply is_at
     * itself.
     */
    @FormUrlEncoded
    @POST("v1/comment/submitReply")
    fun commitReply(
        @Field("content") content: String,
        @Field("comment_id") comment_id: String, @Field("reply_uid") reply_uid: String
        , @Field("comment_reply_id") replyID: String, @Field("is_at") is_at: String
    ): Flowable<ObjectRootWrapper<ReplyBean>>

    /**
     * Likes or unlikes a reply by posting is_point and comment_reply_id, and parses the result as
     * a Praise. The flag comes first here, while pointPraise puts it last and toggleCommentLick
     * sends it as a String and returns only an EmptyRootWrapper, so each like call has its own
     * argument order and flag type that callers must match.
     */
    @FormUrlEncoded
    @POST("v1/comment/replyPointPraise")
    fun replyPointPraise(
        @Field("is_point") is_point: Int,
        @Field("comment_reply_id") commentReplyId: String
    ): Flowable<ObjectRootWrapper<Praise>>

    /**
     * Deletes a comment or a reply. Both ids default to "0", and since the defaults are non-null
     * both fields are always sent. Kotlin fills the omitted one at the call site, so
     * deleteComment(c_id = "42") sends comment_id=42&comment_reply_id=0 and deleteComment(r_id =
     * "7") sends comment_id=0&comment_reply_id=7. Both parameters are Strings, so named arguments
     * are the way to make clear which id is meant.
     */
    @FormUrlEncoded
    @POST("v1/comment/delComment")
    fun deleteComment(
        @Field("comment_id") c_id: String = "0",
        @Field("comment_reply_id") r_id: String = "0"
    ): Flowable<EmptyRootWrapper>

    /**
     * Toggles the like state on a top-level comment. is_point is a String here, unlike
     * replyPointPraise's Int. The response is parsed only as an EmptyRootWrapper, so no Praise
     * data comes back from this call to refresh a like count.
     */
    @FormUrlEncoded
    @POST("v1/comment/commentPointPraise")
    fun toggleCommentLick(
        @Field("is_point") is_point: String,
        @Field("comment_id") comment_id: String
    ): Flowable<EmptyRootWrapper>


    // 举报
    @FormUrlEncoded
    @POST("v1/comment/reportComment")
    fun report(
        @Field("report_type") report_type: String,
        @Field("type") type: String,
        @Field("notes") notes: String,
        @Field("relation_id") relatioin_id: String
    ): Flowable<EmptyRootWrapper>

    // --------以上是评论接口结束------

    // --------以下是百科接口开始------
    /**
     * 新攻略索引
     */
    @FormUrlEncoded
    @POST("v1/art/artDetail")
    fun artDetail(@Field("art_id") artId: String, @Field("course_id") courseId: String?): Flowable<ObjectRootWrapper<Raider>>

    /**
     * 问题解决/采纳
     */
    @FormUrlEncoded
    @POST("v1/art/solveProblem")
    fun solveProblem(@Field("art_id") artId: String, @Field("is_solve") isSolve: Int): Flowable<ObjectRootWrapper<Resolve>>

    /**
     * 列表/攻略/收藏/文章/文章列表进入接口
     */
    @FormUrlEncoded
    @POST("v1/art/artList")
    fun articleList(@Field("sort_type") type: Int, @Field("page") page: Int, @Field("pagesize")  pagesize: Int): Flowable<ListRootWrapper<Article>>

    /**
     * 全部模块
     * @param mId 模块id
     */
    @FormUrlEncoded
    @POST("v1/gameHelper/allModulesList")
    fun allModulesList(
        @Field("order_type") type: Int,
        @Field("m_id") mId: String,
        @Field("page") page: Int,
        @Field("pagesize") pagesize: Int
    ): Flowable<ListRootWrapper<Article>>

    /**
     * 标签文章列表
     */
    @FormUrlEncoded
    @POST("v1/art/tagArticleList")
    fun tagArticleList(@Field("type") type: Int, @Field("sort_type") sortType: Int, @Field("tag_id") tagId:
    String, @Field("page") page: Int, @Field("pagesize") pagesize: Int): Flowable<ListRootWrapper<Article>>

    /**
     * 攻略忽略
     */
    @FormUrlEncoded
    @POST("v1/art/artIgnore")
    fun artIgnore(
        @Field("art_id") art_id: String
    ): Flowable<EmptyRootWrapper>

    // --------以上是百科接口结束-----
    /**
     * 获取首页全局隐藏策略
     */
    @FormUrlEncoded
    @POST("v1/public/xm_app_status")
    fun getHomeTabVisibility(@Field("version_code") versionCode: Int): Flowable<ObjectRootWrapper<HomeTabVisibilityStatus>>
    //---------以下是工具接口-------------
    /**
     * 工具排序
     */
    @FormUrlEncoded
    @POST("v1/tool/customSave")
    fun customSave(
        @Field("m_id") mId: String,
        @Field("tool_sort_json") toolSortJson: String
    ): Flowable<EmptyRootWrapper>

    /**
     * 工具隐藏
     */
    @FormUrlEncoded
    @POST("v1/tool/lose")
    fun toolLose(@Field("tool_lose_json") toolLoseJson: String): Flowable<EmptyRootWrapper>


    /**
     * 自定义工具收集
     */
    @FormUrlEncoded
    @POST("v1/tool/customList")
    fun getCustomToolList(
        @Field("m_id") mId: String, @Field("type") type: Int
    ): Flowable<ObjectRootWrapper<AbsToolEntity>>

    /**
     * 全部工具搜索
     */
    @FormUrlEncoded
    @POST("v1/tool/allToolList")
    fun getAllToolList(
        @Field("page") page: Int,
        @Field("pagesize") pagesize: Int,
        @Field("keyword") keyword: String,
        @Field("m_id") mId: String
    ): Flowable<ListRootWrapper<ToolEntity>>

    /**
     * 工具详情接口
     */
    @FormUrlEncoded
    @POST("v1/tool/toolDetail")
    fun getToolDetail(
        @Field("tool_id") toolId: String
    ): Flowable<ObjectRootWrapper<ToolEntity>>

    /**
     * 分销分享统计接口
     */
    @FormUrlEncoded
    @POST("v1/pvtool/share_count")
    fun collectShareToolCount(@Field("tool_id") toolId: String, @Field("type") type: String):
            Flowable<EmptyRootWrapper>
    //-----------以下是标签接口----------------

    /**
     * 获取标签列表
     */
    @FormUrlEncoded
    @POST("v1/tag/list")
    fun obtainTagList(@Field("h_id") assistId: String): Flowable<ListRootWrapper<ComplexTag>>

    /**
     *  获取未打标签内容列表
     */
    @POST("v1/tag/untagContentList")
    fun untagContentList(@Body query: TagListQuery):
            Flowable<ListRootWrapper<ContentListInfo>>

    /**
     * 获取标签内容列表
     */
    @POST("v1/tag/contentList")
    fun contentList(@Body query: TagListQuery):
            Flowable<RootWrapper<TagContentTagInfo, ContentListInfo>>

    /**
     * 获取标签下的所有文章
     */
    @POST("v1/tag/artList")
    fun getTagDetail(@Body query: TagListQuery): Flowable<RootWrapper<TagDetail, Article>>

    /**
     * 获取标签下的所有文章
     */
    @POST("v1/tag/artList")
    fun getTagDetail(@Body query: TagDetailQuery): Flowable<RootWrapper<TagDetail, Article>>

    /**
     * 获取标签下的所有文章
     */
    @POST("v1/tag/artList")
    fun getTagDetail104(@Body query: TagDetailQuery): Flowable<RootWrapper<TagDetail, SearchItemBean>>

    /**
     * 自定义标签列表
     */
    @FormUrlEncoded
    @POST("v1/tag/customList")
    fun customTagList(
        @Field("m_id") mId: String, @Field("type") type: Int
    ): Flowable<ObjectRootWrapper<AbsTagEntity>>

    /**
     * 标签排序
     */
    @FormUrlEncoded
    @POST("v1/tag/customSave")
    fun customTagSave(
        @Field("m_id") mId: String,
        @Field("tag_sort_json") toolSortJson: String
    ): Flowable<EmptyRootWrapper>

    //----------------以下是消息接口开始--------------------------
    /**
     * 消息首页
     */
    @POST("v1/msg/index")
    fun getMessageHome(@Body query: MessageQueryIndicator): Flowable<ListRootWrapper<MessageEntity>>

    /**
     * 点赞消息列表
     */
    @POST("v1/msg/accepted_msg")
    fun getApprovalList(@Body query: ApprovalQueryIndicator): Flowable<ListRootWrapper<ApprovalEntity>>

    /**
     * 评论消息列表
     */
    @POST("v1/msg/comment_msg")
    fun getCommentMsgList(@Body query: CommentQueryIndicator): Flowable<ListRootWrapper<CommentEntity>>

    /**
     * 系统消息列表
     */
    @POST("v1/msg/notice_list")
    fun getSystemNotify(@Body query: NotifyQueryIndicator): Flowable<ListRootWrapper<SystemNotifyEntity>>

    /**
     * 获取设备id
     */
    @POST("v1/public/getDevice")
    fun getDeviceId(@Body devInfo: DeviceInfo): Flowable<ObjectRootWrapper<DeviceInfo>>

    /**
     * 粉丝消息列表
     */
    @POST("v1/msg/fans_list")
    fun getFansList(@Body query: FansQueryIndicator): Flowable<ListRootWrapper<FansEntity>>

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("v1/msg/del_msg")
    fun deleteMessage(@Field("msg_id") msg_id: String): Flowable<EmptyRootWrapper>

    /**
     * 删除推送通知
     */
    @FormUrlEncoded
    @POST("v1/msg/del_push_notice")
    fun deletePushNotice(@Field("notice_id") notice_id: String): Flowable<EmptyRootWrapper>

    /**
     * 消息记录
     */
    @FormUrlEncoded
    @POST("v1/msg/open")
    fun msgOpen(@Field("tpd_id") tpd_id: String): Flowable<EmptyRootWrapper>

    /**
     * Posts the uid as the only form field and parses a single RedPointBean from the
     * ObjectRootWrapper. The uid parameter is non-null, so a caller must always have a String to
     * pass.
     */
    @FormUrlEncoded
    @POST("v1/msg/get_red_dot")
    fun getRedDot(@Field("uid") uid: String): Flowable<ObjectRootWrapper<RedPointBean>>

    //-----------------以下是消息接口结束------------------

    /**
     * 官方QQ群列表
     */
    @FormUrlEncoded
    @POST("v1/public/qq_list")
    fun getQQGroupList(@Field("uid") uid: String): Flowable<ListRootWrapper<QQBean>>

    //-----------------以下是广告位接口----------------------

    /**
     * 广告位列表
     */
    @FormUrlEncoded
    @POST("v1/ad/index")
    fun adIndex(
        @Field("game_id") gameId: String, @Field("ad_pos") adPos: String
        , @Field("channels") channels: String = "2", @Field("page") page: String = "1",
        @Field("pagesize") pagesize: String = "1", @Field("no_id") noId: String
    ): Flowable<ObjectRootWrapper<AdEntity>>

    /**
     * 广告点击
     */
    @FormUrlEncoded
    @POST("v1/ad/ad_pv")
    fun adPv(@Field("p_ad_id") p_ad_id: String): Flowable<EmptyRootWrapper>

    //--------------------以下是发现页代码---------------------------
    /**
     * 自定义游戏助手列表
     */
    @POST("v1/gameHelper/getHelperList")
    fun obtainAssistList(@Body query: QueryIndicator): Flowable<ListRootWrapper<AssistInfo>>

    /**
     * 获取所有赛事
     */
    @FormUrlEncoded
    @POST("v1/public/gameStageList")
    fun obtainAssistStage(@Field("h_id") h: String): Flowable<ListRootWrapper<AssistStageInfo>>

    /**
     * 获取游戏赛事列表
     */
    @POST("v1/public/gameStageList")
    fun getGameStageList(@Body query: QueryIndicator): Flowable<ListRootWrapper<StageInfo>>

    /**
     * 拉取收藏的攻略
     */
    @POST("v1/my/my_collection")
    fun obtainFavoriteStrategy(@Body query: FavQueryIndicator): Flowable<ListRootWrapper<Article>>

    /**
     * 年历日历
     */
    @POST("v1/calenda/index")
    fun calendaIndex(@Body query: QueryIndicator): Flowable<ListRootWrapper<DateEntity>>

    /**
     * 年历日历
     */
    @FormUrlEncoded
    @POST("v1/calenda/index")
    fun calendaIndex(
        @Field("page") page: String = "1",
        @Field("pagesize") pagesize: Int = 1
    ): Flowable<ListRootWrapper<DateEntity>>


    //------以下是用户接口开始------

    /**
     * 收藏专栏
     */
    @FormUrlEncoded
    @POST("v1/my_special/add")
    fun addSpecial(
        @Field("game_id") gameId: String, @Field("title") title: String
        , @Field("intro") courseIds: String, @Field("img") img: String
    ): Flowable<EmptyRootWrapper>


    /**
     * 收藏专栏文章列表 -- v1/my_special/detail
     */
    @POST("v1/my_special/detail")
    fun getSpecialDetail(@Body query: AnthologyQueryIndicator)
            : Flowable<RootWrapper<AnthologyInfoBean, MyArticleCollectedDetail>>

    /**
     * 获取显示文件夹
     */
    @POST("v1/my_special/index")
    fun mySpecialIndex(@Body query: SpecialQueryIndicator): Flowable<ListRootWrapper<TopicBean>>

    /**
     * 专栏编辑
     */
    @FormUrlEncoded
    @POST("v1/my_special/edit")
    fun editSpecial(
        @Field("game_id") gameId: String, @Field("title") title: String
        , @Field("intro") courseIds: String, @Field("img") img: String,
        @Field("course_id") course_id: String
    ): Flowable<EmptyRootWrapper>

    /**
     * 删除专栏
     */
    @FormUrlEncoded
    @POST("v1/my_special/delete")
    fun deleteSpecialIndex(
        @Field("type") type: Int,
        @Field("course_ids") courseIds: String
    ): Flowable<EmptyRootWrapper>


    /**
     * 获取自己文章列表
     */
    @POST("v1/my/myWrite")
    fun getUserComposeData(@Body query: ComposeQuery): Flowable<RootWrapper<ComposeGameWrapper, Article>>

    /**
     * 我的创作
     */
    @POST("v1/my/myWrite")
    fun myCreation(@Body query: MyWriteQueryIndicator): Flowable<RootWrapper<GameModel, Article>>

    /**
     * 我的帖子列表
     */
    @POST("v1/my/my_invi")
    fun getPostList(@Body query: MyPostIndicator): Flowable<RootWrapper<CommunityHomeHead, InvDataEntity>>

    /**
     * 用户主页详情
     */
    @POST("v1/my/homePage")
    fun getUserProfileDetailData(@Body query: ProfileDetailQuery):
            Flowable<RootWrapper<UserProfileDetailInfo, UserCenterHomeData>>


    /**
     * 搜索文章 收藏文章添加进专栏
     * @param relation_id 用户切换游戏的游戏id
     * @param m_id  百科传模块id
     */
    @FormUrlEncoded
    @POST("v1/search/index")
    fun searchStrategy(
        @Field("word") word: String, @Field("type") type: Int = 0, @Field("order_type") orderType: Int = 0,
        @Field("relation_id") relation_id: String = "", @Field("m_id") m_id: String = "",
        @Field("page") page: Int, @Field("pagesize") size: Int = 10
    ): Flowable<ListRootWrapper<Article>>

    /**
     * 收藏专栏搜索
     */
    @FormUrlEncoded
    @POST("v1/search/index")
    fun searchTools(
        @Field("word") word: String, @Field("type") type: Int = 1,
        @Field("page") page: Int, @Field("pagesize") size: Int = 10
    ): Flowable<ListRootWrapper<ToolsBean>>

    /**
     * 热门搜索词
     */
    @FormUrlEncoded
    @POST("v1/search/hot_ci_search")
    fun getHotSearch(
        @Field("h_id") hId: String,
        @Field("game_id") gameId: String
    ): Flowable<ListRootWrapper<HotSearchBean>>

    /**
     * 添加/移除专栏文章
     */
    @FormUrlEncoded
    @POST("v1/my_special/include_art")
    fun includeOrRemoveSpecial(
        @Field("course_id") courseId: String, @Field("art_id") art_id: String,
        @Field("status") status: Int
    ): Flowable<EmptyRootWrapper>

    /**
     * Redeems an invite code by posting it as i_code. Only the EmptyRootWrapper envelope is
     * parsed, so nothing about the exchange comes back beyond what that wrapper itself holds.
     */
    @FormUrlEncoded
    @POST("v1/invite/exchange")
    fun exchangeInviteCode(
        @Field("i_code") code: String
    ): Flowable<EmptyRootWrapper>

    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("v1/my/modify_user")
    fun modifyUser(
        @Field("nickname") nickname: String = UserInfoMgr.copyUserInfo()?.nickname
        ?: "",
        @Field("sex") sex: String = UserInfoMgr.copyUserInfo()?.sex ?: "",
        @Field("intro") intro: String = UserInfoMgr.copyUserInfo()?.intro ?: ""
    ):
            Flowable<EmptyRootWrapper>

    /**
     * 编辑背景图
     */
    @FormUrlEncoded
    @POST("v1/my/modify_bg_img")
    fun modifyUserBackground(@Field("picture") pic: String): Flowable<ObjectRootWrapper<JsonObject>>


    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("v1/home/follow_users")
    fun followUsers(@Field("user_ids") user_ids: String, @Field("follow_status") follow_status: String):
            Flowable<EmptyRootWrapper>

    /**
     * 我的关注列表
     */
    @POST("v1/my/followList")
    fun getFollowsList(@Body query: UsersListQueryIndicator): Flowable<ListRootWrapper<UsersListBean>>

    /**
     * 我的粉丝列表
     */
    @POST("v1/my/fansList")
    fun getFansList(@Body query: UsersListQueryIndicator): Flowable<ListRootWrapper<UsersListBean>>

    /**
     * 我的黑名单
     */
    @POST("v1/my/blackList")
    fun getBlackList(@Body query: UsersListQueryIndicator): Flowable<ListRootWrapper<UsersListBean>>

    /**
     * 我的通知列表
     */
    @POST("v1/my/myNotice")
    fun listUserNotices(@Body query: QueryIndicator): Flowable<ListRootWrapper<NoticeInfo>>

    /**
     * 通知已读
     */
    @FormUrlEncoded
    @POST("v1/my/readNotice")
    fun readUserNotice(@Field("id") noticeId: String): Flowable<EmptyRootWrapper>

    /**
     * 未处理事件已读
     */
    @FormUrlEncoded
    @POST("v1/my/readUserEvent")
    fun readUnresolvedEvent(@Field("pd_id") eventId: String): Flowable<EmptyRootWrapper>

    /**
     * 关注状态变更
     */
    @FormUrlEncoded
    @POST("v1/my/followChange")
    fun followChange(
        @Field("user_id") user_id: String?,
        @Field("follow_status") follow_status: String
    ): Flowable<EmptyRootWrapper>

    //--------以下是消息待办接口------
    /**
     * 处理用户事件
     */
    @FormUrlEncoded
    @POST("v1/userEvent/dealUserEvent")
    fun dealUserEvent(@Field("event_id") event_id: String): Flowable<EmptyRootWrapper>

    /**
     * 消息已读
     */
    @FormUrlEncoded
    @POST("v1/userEvent/isReadUserEvent")
    fun isReadUserEvent(@Field("event_id") id: String): Flowable<EmptyRootWrapper>

    /**
     *  弹出未处理事件
     */
    @FormUrlEncoded
    @POST("v1/userEvent/popUserEvent")
    fun popUserEvent(@Field("any") any: String = "0"): Flowable<ObjectRootWrapper<SearchEvent>>


    /**
     * 相关内容搜索
     */
    @POST("v1/search/get_all_content")
    fun getAllContent(@Body query: RelativeContentQueryIndicator): Flowable<ListRootWrapper<RelativeContentBean>>

    /**
     * 相关用户搜索
     */
    @POST("v1/search/all_search_user")
    fun getAllSearchUser(@Body query: RelativeUserQueryIndicator): Flowable<ListRootWrapper<UsersListBean>>

    //-----------以下是合辑接口开始-----------------

    /**
     * 获取合辑文章列表
     */
    @POST("v1/course/course_list")
    fun getCourseList(@Body query: ArticleListQueryIndicator): Flowable<ListRootWrapper<AnthologyItemBean>>

    /**
     * 获取合辑id文章列表
     */
    @POST("v1/course/index")
    fun getCourseIndex(@Body query: AnthologyQueryIndicator):
            Flowable<RootWrapper<AnthologyInfoBean, AnthologyItemBean>>

    /**
     * 合辑文章列表
     */
    @POST("v1/course/course_art_list")
    fun getAnthologyList(@Body query: AnthologyListQueryIndicator): Flowable<ListRootWrapper<AnthologyListItemBean>>

    //----------以下是账号接口------------
    /**
     * 用户登录接口
     */
    @POST("v1/user/user_login")
    fun userLogin(@Body info: LoginInfo): Flowable<ObjectRootWrapper<UserInfo>>

    /**
     * 同步数据
     */
    @FormUrlEncoded
    @POST("v1/user/sync")
    fun sync(@Field("sync") syncJson: String): Flowable<ListRootWrapper<HomeSyncInfo>>

    /**
     * 百科代码开始
     * 添加浏览历史
     */
    @FormUrlEncoded
    @POST("v1/my/addBrowse")
    fun addBrowse(
        @Field("art_ids") artIds: String
    ): Flowable<EmptyRootWrapper>

    /**
     * 可能感兴趣
     */
    @POST("v1/search/s_index")
    fun getRelativeSearch(@Body query: SearchQueryIndicator): Flowable<ListRootWrapper<SearchRelativeContent>>


    /**
     * 发送手机验证码
     */
    @FormUrlEncoded
    @POST("v1/public/send_phone_code")
    fun phoneAuthCode(@Field("phone") p: String, @Field("type") t: String): Flowable<EmptyRootWrapper>


    /**
     * 百科代码结束
     * 退出登录
     */
    @POST("v1/user/out_login")
    @FormUrlEncoded
    fun userLogout(
        @Field("uid") u: String
    ): Flowable<EmptyRootWrapper>

    /**
     * 绑定用户
     */
    @FormUrlEncoded
    @POST("v1/user/bind_auth")
    fun bindAuth(
        @Field("authkey") authkey: String,
        @Field("third_auth_type") authType: String,
        @Field("nickname") nickname: String
    ):
            Flowable<EmptyRootWrapper>

    /**
     * 安全认证接口
     */
    @POST("v1/user/safetyVerify")
    fun safetyAuth(@Body info: SafetyAuthInfo):
            Flowable<ObjectRootWrapper<JsonObject>>

    /**
     * 设置密码
     */
    @POST("v1/user/setPwd")
    fun setupPassword(@Body info: SafetyAuthInfo):
            Flowable<EmptyRootWrapper>

    /**
     * Unbinds a third-party account with a captcha and a phone, posting to v1/user/unbind_auth. It
     * shares its name with the two-argument unbindAuth below, which posts to v1/user/unbindAuth
     * instead. Kotlin picks the overload by argument count, so passing four Strings reaches this
     * path and passing two reaches the other. All four parameters are Strings and must be given in
     * the order captcha, authkey, third_auth_type, phone.
     */
    @FormUrlEncoded
    @POST("v1/user/unbind_auth")
    fun unbindAuth(
        @Field("captcha") captcha: String,
        @Field("authkey") authKey: String,
        @Field("third_auth_type") authType: String,
        @Field("phone") phone: String
    ): Flowable<EmptyRootWrapper>

    /**
     * Binds a phone number by posting phone and captcha. Unlike forceBindPhone, which sends only a
     * nullable phone to v1/user/force_bind_phone, both values here are non-null Strings and are
     * always sent.
     */
    @FormUrlEncoded
    @POST("v1/user/bind_phone")
    fun bindPhone(
        @Field("phone") phone: String,
        @Field("captcha") captcha: String
    ): Flowable<EmptyRootWrapper>

    /**
     * This two-argument overload of unbindAuth posts only authkey and third_auth_type, to
     * v1/user/unbindAuth, which is not the unbind_auth path of the four-argument version. Both
     * overloads take only Strings, so they can be told apart only by argument count; giving them
     * the same count would make the two declarations clash.
     */
    @FormUrlEncoded
    @POST("v1/user/unbindAuth")
    fun unbindAuth(
        @Field("authkey") authKey: String,
        @Field("third_auth_type") authType: String
    ): Flowable<EmptyRootWrapper>


    /**
     * Registers the push client id with the server by posting it as getui_client_id. The value is
     * a non-null String, and the response carries nothing beyond the EmptyRootWrapper.
     */
    @FormUrlEncoded
    @POST("v1/user/update_ge_tui_cid")
    fun updateGeTuiCid(@Field("getui_client_id") clientId: String): Flowable<EmptyRootWrapper>

    // ------以下是帖子举报接口------
    @FormUrlEncoded
    @POST("v1/report/invi")
    fun reportPost(
        @Field("invi_id") articleId: String,
        @Field("type") reportType: Int,
        @Field("notes") notes: String
    ): Flowable<EmptyRootWrapper>

    /**
     * Sends the same three fields as bindAuth and bindAuthForWeb (authkey, third_auth_type,
     * nickname), but to v1/user/force_bind_auth. The three methods differ only in path, so
     * choosing which one to call is what decides the endpoint. All three fields are Strings in the
     * same order.
     */
    @FormUrlEncoded
    @POST("v1/user/force_bind_auth")
    fun forceBindAuth(
        @Field("authkey") authkey: String,
        @Field("third_auth_type") authType: String,
        @Field("nickname") nickname: String
    ):
            Flowable<EmptyRootWrapper>


    /**
     * 用户主页接口
     * v1/my/userCenter
     */
    @FormUrlEncoded
    @POST("v1/my/userCenter")
    fun userCenter(@Field("user_id") content: String?):
            Flowable<ObjectRootWrapper<UserCenterModel>>

    /**
     * 绑定第三方用户
     */
    @FormUrlEncoded
    @POST("v1/tool/bind_mr_wx")
    fun bindAuthForWeb(
        @Field("authkey") authkey: String,
        @Field("third_auth_type") authType: String,
        @Field("nickname") nickname: String
    ):
            Flowable<EmptyRootWrapper>


    /**
     * 强制绑定手机
     */
    @FormUrlEncoded
    @POST("v1/user/force_bind_phone")
    fun forceBindPhone(@Field("phone") phone: String?): Flowable<EmptyRootWrapper>


    /**
     * 提交反馈
     */
    @FormUrlEncoded
    @POST("v1/my/submitFeedback")
    fun submitFeedback(
        @Field("content") content: String?,
        @Field("imgs") imgs: String?
    ): Flowable<EmptyRootWrapper>

    /**
     * 转发分享统计
     */
    @FormUrlEncoded
    @POST("v1/share/share_count")
    fun share(@Field("type") type: Int, @Field("relation_id") postsId: String): Flowable<EmptyRootWrapper>

    /**
     * 我的消息通知
     */
    @FormUrlEncoded
    @POST("v1/my/setUserNotice")
    fun toggleNotice(
        @Field("is_notice") status: String,
        @Field("is_sound") is_sound: String
    ): Flowable<EmptyRootWrapper>

    /**
     * 删除浏览历史
     */
    @FormUrlEncoded
    @POST("v1/my/delBrowse")
    fun delBrowse(
        @Field("log_ids") logIds: String, @Field("type") type: Int
    ): Flowable<EmptyRootWrapper>

    /**
     *获取新版本
     */
    @FormUrlEncoded
    @POST("v1/public/getApp")
    fun checkAPkUpdate(@Field("version_code") versionCode: String): Flowable<ObjectRootWrapper<JhApkInfo>>

    /**
     * 热门话题列表
     */
    @FormUrlEncoded
    @POST("v1/community/hot_topic_list")
    fun hotTopicList(
        @Field("game_id") gameId: String
    ): Flowable<ListRootWrapper<TagBean>>


    /**
     * 获取底部内容
     */
    @FormUrlEncoded
    @POST("v1/footerCon/list")
    fun getFooterCon(
        @Field("uid") uid: String?
    ): Flowable<ListRootWrapper<FooterLineBean>>

    /**
     * 获取发现页面内容列表接口
     */
    @POST("v1/home/discover")
    fun homeDiscover(@Body query: RecommentQuery): Flowable<RootWrapper<DiscoverEntity,
            RecomContentEntity>>

    /**
     * 推荐页推荐内容
     *
     */
    @POST("v1/recom/index")
    fun recomIndex(@Body query: RecommentQuery): Flowable<ObjectRootWrapper<RecommendEntity>>

    /**
     * 推荐帖子忽略
     */
    @FormUrlEncoded
    @POST("v1/recom/inviIgnore")
    fun recomInviIgnore(@Field("invi_id") invi_id: String): Flowable<EmptyRootWrapper>


    /**
     * 找同好列表
     */
    @POST("v1/home/follow_list")
    fun recommendFollow(@Body query: RecommentFollowQuery): Flowable<RootWrapper<GoodUserListEntity,
            RecomContentEntity>>

    /**
     * 推荐关注
     */
    @POST("v1/home/hq_user_list")
    fun hqUserList(@Body query: RecommentFollowQuery): Flowable<ListRootWrapper<GoodUserEntity>>

    /**
     * 今日看点点击统计
     */
    @FormUrlEncoded
    @POST("v1/gaming/modulesClick")
    fun countPlayingItemClick(@Field("modules_child_id") clickId: String): Flowable<EmptyRootWrapper>

    /**
     * Posts version_code to v1/public/getApp and parses a JhApkInfo, which is the same request and
     * response as checkAPkUpdate, so the two names lead to identical calls. version_code is a
     * String here, while getHomeTabVisibility sends its version_code as an Int, so a caller
     * holding an Int code must convert it first; 123 becomes "123".
     */
    @FormUrlEncoded
    @POST("v1/public/getApp")
    fun getApkInfo(
        @Field("version_code") versionCode: String
    ): Flowable<ObjectRootWrapper<JhApkInfo>>

    /**
     * 关于我们
     */
    @FormUrlEncoded
    @POST("v1/public/aboutJibox")
    fun getJhAbout(
        @Field("about") about: String = ""
    ): Flowable<ObjectRootWrapper<JhAboutInfo>>

    /**
     * 获取页面配置数据
     * @param plId 页面模块id
     */
    @FormUrlEncoded
    @POST("v1/unit_page/getPageDetail")
    fun getPageDetail(
        @Field("pl_id") plId: Int?,
        @Field("keyword") keyword: String?
    ): Flowable<ObjectRootWrapper<ElementUnitBean>>

    /**
     * Ten methods in this interface post a SearchQueryIndicator to v1/search/s_index. They send
     * the same kind of body and differ only in the declared result type, which tells the converter
     * how to parse the response. This one reads SearchAllHeaderInfo as the header and
     * SearchRelativeContent as the items, the same item type getRelativeSearch parses, but with
     * the header kept. The path alone does not choose the result shape, so the caller has to pick
     * the method whose types match what the query asks for.
     */
    @POST("v1/search/s_index")
    fun getSearch(@Body query: SearchQueryIndicator): Flowable<RootWrapper<SearchAllHeaderInfo, SearchRelativeContent>>

    /**
     * Same s_index request, with SearchAllHeaderInfo as the header and the items parsed as
     * InvDataEntity. InvDataEntity is also the item type of communityHome, topicDetail and
     * getPostList, so these results have the same item class as those lists.
     */
    @POST("v1/search/s_index")
    fun getSearchCommunityList(@Body query: SearchQueryIndicator): Flowable<RootWrapper<SearchAllHeaderInfo, InvDataEntity>>

    /**
     * Same s_index request, with the items parsed as ToolListItem. getSearchInsertToolList also
     * searches on this path but parses InsertToolEntity items, so the two tool searches return
     * different item classes.
     */
    @POST("v1/search/s_index")
    fun getSearchToolList(@Body query: SearchQueryIndicator): Flowable<RootWrapper<SearchAllHeaderInfo, ToolListItem>>

    /**
     * Same s_index request, but declared as a ListRootWrapper of MyArticleCollectedDetail, so no
     * SearchAllHeaderInfo header is parsed. MyArticleCollectedDetail is also the item type of
     * getSpecialDetail.
     */
    @POST("v1/search/s_index")
    fun getSearchSpecialArticleList(@Body query: SearchQueryIndicator): Flowable<ListRootWrapper<MyArticleCollectedDetail>>

    /**
     * Same s_index request, with the items parsed as InsertToolEntity under a SearchAllHeaderInfo
     * header, not as the ToolListItem of getSearchToolList.
     */
    @POST("v1/search/s_index")
    fun getSearchInsertToolList(@Body query: SearchQueryIndicator): Flowable<RootWrapper<SearchAllHeaderInfo, InsertToolEntity>>

    /**
     * Same s_index request, with the items parsed as UserInfo, the type userLogin returns, rather
     * than the UsersListBean that getAllSearchUser and the follow, fan and black lists use.
     */
    @POST("v1/search/s_index")
    fun getSearchUserList(@Body query: SearchQueryIndicator): Flowable<RootWrapper<SearchAllHeaderInfo, UserInfo>>

    /**
     * Same s_index request, with the items parsed as TopicBean, the item type also used by
     * mySpecialIndex and myCollectionAnthology.
     */
    @POST("v1/search/s_index")
    fun getSearchBestContentList(@Body query: SearchQueryIndicator): Flowable<RootWrapper<SearchAllHeaderInfo, TopicBean>>

    /**
     * Same s_index request, with the items parsed as GameInfo under a SearchAllHeaderInfo header.
     */
    @POST("v1/search/s_index")
    fun getSearchGameList(@Body query: SearchQueryIndicator): Flowable<RootWrapper<SearchAllHeaderInfo, GameInfo>>

    /**
     * Same s_index request, with the items parsed as Article, the item type shared by articleList,
     * tagArticleList, allModulesList and wikiHomeListData.
     */
    @POST("v1/search/s_index")
    fun getSearchArticleList(@Body query: SearchQueryIndicator): Flowable<RootWrapper<SearchAllHeaderInfo, Article>>


    /**
     * Reports a piece of content by posting six form fields to v1/report/add. It is the only
     * report call that also sends the reported content text and be_user_id. Its two Int codes,
     * type and relation_type, sit next to each other, so swapping them still compiles. The four
     * String fields are positional as well, in the order relation_id, content, be_user_id, notes.
     */
    @FormUrlEncoded
    @POST("v1/report/add")
    fun reportRelativeContent(
        @Field("relation_id") relativeId: String, @Field("type") reportType: Int,
        @Field("relation_type") relativeType: Int, @Field("content") reportContent: String,
        @Field("be_user_id") beReportedId: String, @Field("notes") notes: String
    ): Flowable<EmptyRootWrapper>

    /**
     * Reports an answer. The first parameter is named artId but is sent as answer_id. The order is
     * id, notes, type, which differs from reportArticle and reportPost, where type comes before
     * notes. A call copied from those would put the Int where a String is expected, so it fails to
     * compile rather than sending wrong data.
     */
    @FormUrlEncoded
    @POST("v1/report/answer")
    fun reportAnswer(
        @Field("answer_id") artId: String, @Field("notes") notes: String,
        @Field("type") type: Int
    ): Flowable<EmptyRootWrapper>

    /**
     * Reports a question with the same argument order as reportAnswer (id, notes, type). The id
     * parameter, named artId, is sent as question_id.
     */
    @FormUrlEncoded
    @POST("v1/report/question")
    fun reportQuestion(
        @Field("question_id") artId: String,
        @Field("notes") notes: String,
        @Field("type") type: Int
    ): Flowable<EmptyRootWrapper>


    /**
     * Reports an article by art_id. The order here is id, type, notes, which matches reportPost
     * rather than reportAnswer and reportQuestion.
     */
    @FormUrlEncoded
    @POST("v1/report/article")
    fun reportArticle(
        @Field("art_id") articleId: String,
        @Field("type") reportType: Int,
        @Field("notes") notes: String
    ): Flowable<EmptyRootWrapper>

    /**
     * 更换绑定手机
     */
    @FormUrlEncoded
    @POST("v1/user/changePhone")
    fun toggleBindPhone(
        @Field("phone") phone: String,
        @Field("captcha") code: String,
        @Field("verify_value") value: String,
        @Field("old_phone") old: String = UserInfoMgr.phone
    ): Flowable<EmptyRootWrapper>

    /**
     * 获取链接图片
     */
    @FormUrlEncoded
    @POST("v1/public/get_url_img")
    fun getUrlImg(@Field("url") link: String): Flowable<ObjectRootWrapper<LinkModel>>


    /**
     * 获取启动页广告
     */
    @FormUrlEncoded
    @POST("v1/start_page/index")
    fun getSplashAdData(@Field("platform") plf: String = "1"): Flowable<ObjectRootWrapper<AdInfo>>

    /**
     * 获取专题首页
     */
    @FormUrlEncoded
    @POST("v1/sub/index")
    fun getSubIndex(@Field("sub_id") subId: String): Flowable<RootWrapper<SpecialInfoBean, SpecialItemBean>>


    /**
     * 浏览历史
     */
    @POST("v1/my/getBrowse")
    fun getBrowse(@Body query: QueryIndicator): Flowable<ListRootWrapper<BrowserBean>>

    /**
     * Takes the same AnthologyListQueryIndicator body and returns the same
     * ListRootWrapper<AnthologyListItemBean> as getAnthologyList, but posts to
     * v1/course/be_include_course. The two differ only by path, so one query object can be sent to
     * either.
     */
    @POST("v1/course/be_include_course")
    fun getAnthologyListByAnthology(@Body query: AnthologyListQueryIndicator): Flowable<ListRootWrapper<AnthologyListItemBean>>

    /**
     * 我的收藏帖子列表
     */
    @POST("v1/my/my_collection")
    fun myCollectionPost(@Body query: FavQueryIndicator): Flowable<ListRootWrapper<InvDataEntity>>

    /**
     * 我的收藏合辑列表
     */
    @POST("v1/my/my_collection")
    fun myCollectionAnthology(@Body query: FavQueryIndicator): Flowable<ListRootWrapper<TopicBean>>

    /**
     * 异常反馈
     */
    @FormUrlEncoded
    @POST("v1/art/artLose")
    fun shieldArticle(@Field("art_id") articleId: String, @Field("is_lose") shield: String): Flowable<EmptyRootWrapper>

    /**
     * 游戏百科创作分类
     */
    @FormUrlEncoded
    @POST("v1/gameHelper/modulesManage")
    fun modulesManage(@Field("h_id") hID: String): Flowable<ObjectRootWrapper<ModuleManagerBean>>

    /**
     * Saves a module order as a JSON string, built by the caller, in the sort_json form field. The
     * string goes out as form text, not as a JSON body, so Retrofit URL-encodes it. A value such
     * as [1,2] travels as %5B1%2C2%5D, and the server gets the original text back after decoding.
     */
    @FormUrlEncoded
    @POST("v1/gameHelper/modulesSort")
    fun modulesSort(@Field("sort_json") sortJson: String): Flowable<EmptyRootWrapper>

    /**
     * Like modulesSort, this posts a JSON string serialized by the caller, here as the sync_json
     * form field to v1/gameHelper/syncCusModule. The string is form-encoded rather than sent as a
     * JSON body, and only the empty wrapper is parsed from the reply.
     */
    @FormUrlEncoded
    @POST("v1/gameHelper/syncCusModule")
    fun syncCusModule(@Field("sync_json") syncJson: String): Flowable<EmptyRootWrapper>

    @POST("v1/webcast/index")
    fun getLiveRoomList(@Body query: LiveRoomListQueryIndicator):
            Flowable<RootWrapper<LiveRoomRelativeGameInfo, LiveRoomData>>

    /**
     * Likes or unlikes a post or one of its replies via invi_id and invi_reply_id, with is_point
     * sent as a String, and parses the result as a Praise. All three parameters are Strings in the
     * order invi_id, invi_reply_id, is_point, so passing the flag first, as replyPointPraise does,
     * would compile but send the values in the wrong fields.
     */
    @FormUrlEncoded
    @POST("v1/community/point_praise")
    fun communityPointPraise(@Field("invi_id") invi_id: String, @Field("invi_reply_id") invi_reply_id: String
                             , @Field("is_point") is_point: String):
            Flowable<ObjectRootWrapper<Praise>>

    /**
     * Records a user action as three String form fields (behavior_type_id, behavior_action_id and
     * relation_value) and parses only the empty wrapper. The three Strings are positional, so the
     * values must be passed in that order.
     */
    @FormUrlEncoded
    @POST("v1/public/user_behavior")
    fun userBehavior(
        @Field("behavior_type_id") behaviorTypeId: String,
        @Field("behavior_action_id") behaviorActionId: String,
        @Field("relation_value") relationValue: String
    ): Flowable<EmptyRootWrapper>

    /**
     * 触发指定事件
     */
    @POST("v1/userEvent/triggerUserEvent")
    fun triggerUserEvent(@Body searchWord: TriggerUserEventBody): Flowable<RootWrapper<JsonObject, Any>>
}
