/*
 * Raider is the strategy-article model. It extends Article with report, share, game, course, video
 * and comment data that is filled by deserialisation. Its helpers read flag strings as booleans,
 * where "1" means set and "0" is the default. They also create the comment list and the report
 * info on demand, so callers never get null from them.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.content.special.AnthologyItemBean
import com.torvelia.data.model.bean.content.video.PointUserBean
import com.torvelia.data.model.share.ShareToChatInfo
import java.io.Serializable

/**
 * 攻略实体
 */
class Raider : Article(), Serializable {

    var reportInfo: ReportInfo? = null
    var share_info: ShareInfo? = null
    var game_info: GameInfo? = null
    var relation_art: List<Article>? = null //更多参考
    var shareChatInfo: ShareToChatInfo? = null

    var sort: Int = 0
    var last_course_info: LastCourseInfoModel? = null//课程系列数据
    var course_id: String = ""//课程详情的课程ID
    var copyfrom: String = ""
    var keyword: String = ""
    var description: String = ""
    var head: String = ""
    var user_game_title: String = ""
    var update_time: String = ""
    var use_num: String = ""
    var user_id: String = ""
    /**
     * The getter turns an empty value into "0", and also a null one if deserialisation writes
     * null. An unset gender therefore always reads as "0", which genderOfUnset checks for.
     */
    var sex: String = "0"
        get() = if (field.isNullOrEmpty()) "0" else field
        set(value) {
            field = value
        }
    var video_type: String = "0"
    var video_duration: String = ""
    var video_size: String = "0"
    var flow_video_url: String = ""
    var flow_video_duration: String = ""
    var flow_video_size: String = "0"
    var follow_status: String = "0"
    var is_solve: Int? = null
    var comment_list: List<CommentBean>? = null//评论

    @SerializedName("point_user_list")
    var supportedUser: List<PointUserBean>? = null

    var postsItemData: InvDataEntity? = null
    //问题列表的item位置
    var postsShareItemPosition: Int = -1
    var sharePagerType: Int = -1
    var is_show_authorship: Int = 0
    var course_list: ArrayList<AnthologyItemBean>? = null//攻略视频  课程系列

    /**
     * The first call builds ReportInfo from art_id, head, nickname and user_id. art_id must be
     * non-null or the !! throws. Later calls keep that object and change only its type.
     */
    fun createReportInfo(relationType: Int) {
        if (reportInfo == null){
            reportInfo = ReportInfo(art_id!!, "", head, nickname, "",  relationType,user_id)
        }else{
            reportInfo !!.type = relationType
        }
    }

    fun genderOfUnset(): Boolean {
        return "0" == sex
    }

    /**
     * A null comment_list is replaced by an empty ArrayList that is stored back. Every later call
     * then returns that same list.
     */
    fun getCommentList(): List<CommentBean> {
        if (comment_list == null)
            comment_list = ArrayList()
        return comment_list!!
    }

    fun genderOfMale(): Boolean {
        return "1" == sex
    }

    /**
     * is_point and is_collection come from Article. Only the exact string "1" counts as true, so
     * null or "0" give false.
     */
    fun getIsPoint(): Boolean {
        return "1" == is_point
    }

    fun getIsCollected(): Boolean {
        return "1" == is_collection
    }


}
