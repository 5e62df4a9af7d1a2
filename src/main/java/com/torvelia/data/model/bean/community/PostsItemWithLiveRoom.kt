/*
 * Home-feed post bean that forwards every post field unchanged to InvDataEntity and adds an
 * optional liveRoomList. The no-arg constructor fills the two parameters without defaults, topics
 * and share_info, with empty objects, so an instance can be built with no arguments. getItemType
 * picks the list row kind: a non-empty liveRoomList makes the row type 2, and anything else falls
 * back to the parent's type.
 */
package com.torvelia.data.model.bean.community

import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.data.model.bean.content.video.PointUserBean

/**
 * 首页帖子数据-可以包含直播间的数据
 */
class PostsItemWithLiveRoom(
    user_id: String = "",
    user_head: String = "",
    game_id: String = "",
    be_user_id: String = "",
    be_reply_id: String = "",
    content: List<CommentJsonContent>? = null,
    time: String = "",
    invi_id: String = "",
    invi_reply_id: String = "",
    title: String = "",
    topics: ArrayList<String>,
    point_praise: Int = 0,
    share_num: Int = 0,
    read_num: Int = 0,
    follow_status: Int = 0,
    is_point: Int = 0,
    is_collection: Int = 0,
    reply_num: Int = 0,
    comment_num: Int = 0,//表示真实评论数量
    share_info: ShareInfo,
    game_name: String = "",
    nickname: String = "",
    hot_num: String = "",
    is_top: Int = 0,
    sort: Int = 0,
    /*1:不可写，0:可写*/
    is_write: Int = 0,
    /**
     * 用户类型：
     * 0、隐藏用户身份
     * 1、普通用户
     * 2、职业玩家
     * 3、资深玩家
     * 4、达人认证
     * 5、礼包用户
     */
    user_type: Int = 0,
    point_user_list: List<PointUserBean>? = null,

    contentType: Int = 0,

    html_content: String? = null,

    isShowUserCertifyIdentity: Int = 0,
    type_name: String? = "",
    var liveRoomList:MutableList<LiveRoomData>? = null
) : InvDataEntity(
    user_id,
    user_head,
    game_id,
    be_user_id,
    be_reply_id,
    content,
    time,
    invi_id,
    invi_reply_id,
    title,
    topics,
    point_praise,
    share_num,
    read_num,
    follow_status,
    is_point,
    is_collection,
    reply_num,
    comment_num,
    share_info,
    game_name,
    nickname,
    hot_num,
    is_top,
    sort,
    is_write,
    user_type,
    contentType,
    html_content,
    isShowUserCertifyIdentity,
    type_name,
    point_user_list
) {

    // Only topics and share_info lack defaults, so these two are the only arguments needed here,
    // and liveRoomList stays null.
    constructor() : this(
        topics = arrayListOf<String>(),
        share_info = ShareInfo()
    )

    // A null list and an empty list both give false, through the elvis fallback.
    private fun isLiveListType(): Boolean {
        return liveRoomList?.isNotEmpty() ?: false
    }

    override fun getItemType(): Int {
        // A list holding a single room already yields 2, even when the post also has content.
        return if (isLiveListType()) {
            2
        } else {
            super.getItemType()
        }
    }

}
