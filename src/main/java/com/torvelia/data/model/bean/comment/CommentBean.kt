/*
 * Holds one comment parsed from JSON plus client-side state. Body pieces in json_content are typed
 * 0 text, 1 image and 2 audio, and each getter scans for its type, keeping the last match. Likes
 * and replies can be changed on the local copy, with rollbackPoint undoing a pending like toggle.
 * A SendData draft is built lazily by getCacheInfo, filled by supplementSendData and cleared by
 * resetSendData.
 */
package com.torvelia.data.model.bean.comment

import com.google.gson.annotations.SerializedName
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ReportInfo
import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity
import java.io.Serializable

/**
 * @describe : 评论实体类
 */
open class CommentBean:Serializable,ICommentRelate{

    var content_type: Int = 0
    var del_status: Int = 0
    var is_top: Int = 0
    var is_accept: Int = 0
    var invi_id: String = ""
    var user_id: String = ""
    var reply_count: Int = 0
    var reply_list: ArrayList<ReplyBean>? = null
    var game_id : String = ""
    var time: String = "" // 2小时前 // 评论发表时间
    var p_invitation_reply_id: String = "" // 评论id
    var point_praise: Int = 0  // 赞数量
    var hot_num: Int = 0 // 热度
    /**
     * The default of -1 makes isPost, isTool and isArticle all false until supplementSendData sets
     * a value.
     */
    var fromType:Int = -1 //1 tool 工具 2 帖子 0 文章
    var head: String = "" // 头像
    var nickname: String = "" // 昵称
    var content: String? = "" // 评论内容
    var is_point: Int = 0 // 是否赞过
    var is_at: Int = 0 // 是否@过楼主
    var type_name: String  = "" // 设备描述
    var json_content: ArrayList<CommentJsonContent>? = null
    @SerializedName("game_title_list")
    var  userTitle: UserTitleListEntity?=null // 用户身份列表
    var is_show_title : Int = 0 //是否显示称号头像
    var sendData: SendData? =null
    var typeName = "全部评论"
    var follow_status: Int = 0
    var is_write: Int = 0
    var is_delete: Int = 0
    var game_name: String = ""
    var be_reply_id: String = ""
    var comment_reply_id: String = ""
    var reply_uid: String = ""
    var user_head: String = ""
    var reply_head: String = ""
    var reply_nickname: String = ""
    var be_head: String = ""
    var be_nickname: String = ""
    var comment_id: String = ""
    /**
     * True while a like toggle made by tempTogglePoint is pending; a second toggle sets it back to
     * false.
     */
    private var isTempPoint = false

    fun commentIsAccepted()= false

    /**
     * Returns the text of the last type-0 piece, or an empty string when json_content is null or
     * holds no text piece.
     */
    fun getMyContent(): String? {
        var content = ""
        json_content?.forEach {
            when (it.type) {
                0 -> {
                    content = it.content
                }
            }
        }
        return content
    }

    fun getAudioItem(): AudioItem? {
        var audioItem :AudioItem? = null
        json_content?.forEach {
            when (it.type) {
                2 -> {
                    audioItem = if (it.type == 2){
                        it.audio
                    }else null
                }
            }
        }
        return audioItem
    }

    fun getImageUrl():String{
        if (is_delete == 1) return ""
        var url = ""
        json_content?.forEach {
            when (it.type) {
                1 -> {
                    url = it.image.url
                }
            }
        }
        return url
    }

    /**
     * Collects every type-1 image url in list order; a null or empty json_content gives an empty
     * list.
     */
    fun getContentImageUrls(): List<String> {
        json_content?.let {
            if (!it.isNullOrEmpty()) {
                val result = mutableListOf<String>()
                it.filter { it.type == 1 }.map { json ->
                    result.add(json.image.url)
                }
                return result
            }
        }
        return mutableListOf()
    }

    fun isShawAtNickname() = is_at == 1

    override fun getRealContent()= if (is_delete == 1) "该条评论已被删除" else getMyContent() ?: ""

    override fun getReportInfo() =
        ReportInfo(comment_id, content ?: "", head, nickname, null, 2, user_id)

    override fun isCommentByMyself() = user_id == UserInfoMgr.uid

    override fun popCommentObj(): CommentBean = this

    override fun isCommentDelete()= is_delete == 1

    /**
     * Built once and then reused, so later changes to nickname or comment_id do not reach the
     * cached draft.
     */
    override fun getCacheInfo(): SendData {
        if (sendData==null) {
            sendData =
                SendData(isReply = true, nickname = nickname, commentId = comment_id, replyId = "", replyUid = user_id)
        }
        return sendData!!
    }

    fun isPost()= fromType == 2

    fun isTool() = fromType == 1

    fun isArticle() = fromType == 0

    /**
     * Flips the like on the local copy: is_point 0 with praise 5 becomes 1 and 6, and isTempPoint
     * becomes true.
     */
    fun tempTogglePoint(){
        isTempPoint = !isTempPoint
        if (is_point == 1){
            is_point = 0
            point_praise--
        }else{
            is_point = 1
            point_praise++
        }
    }

    /**
     * Undoes a pending toggle, so the state above returns to 0 and 5. Two toggles in a row leave
     * isTempPoint false, so nothing is rolled back.
     */
    fun rollbackPoint(){
        if (isTempPoint){
            if (is_point == 1){
                is_point = 0
                point_praise--
            }else{
                is_point = 1
                point_praise++
            }
            isTempPoint = false
        }
    }

    /**
     * Matches by comment_reply_id because the caller's ReplyBean may be a different instance from
     * the one held in reply_list.
     */
    private fun findOutRealReply(r: ReplyBean): ReplyBean? {
        reply_list?.forEach {
            if (it.comment_reply_id == r.comment_reply_id)
                return it
        }
        return null
    }

    /**
     * Rejects replies that belong to another comment. reply_count is lowered and clamped at zero
     * even when no matching item was found to remove.
     */
    fun tempRemoveReply(r: ReplyBean) :Boolean{
        if (r.comment_id != comment_id) return false
        val item = findOutRealReply(r)
        reply_list?.remove(item)
        reply_count--
        if (reply_count<0) reply_count = 0
        return true
    }

    /**
     * Inserts new replies at the top. contains uses equals, which neither CommentBean nor
     * ReplyBean overrides, so only the same instance counts as a duplicate. With a null reply_list
     * nothing is added, but reply_count still rises.
     */
    fun tempAddReply(r: ReplyBean){
        if (reply_list?.contains(r) != true){
            reply_list?.add(0,r)
            reply_count++
        }
    }

    fun isDisplayCertifyIdentity() = is_show_title == 1

    /**
     * getCacheInfo runs first so the draft exists, and on a ReplyBean it builds the reply form.
     * fromType is stored on both the draft and this bean.
     */
    fun supplementSendData(commentP:Int,fromType:Int,id:String,replyP:Int = 0){
        if (sendData == null) getCacheInfo()
        sendData?.commentPosition = commentP
        sendData?.replyPosition = replyP
        sendData?.fromType =fromType
        this.fromType = fromType
        sendData?.id = id
    }

    /**
     * Clears the text, audio and images so the draft can be reused, keeping the ids and positions
     * set by supplementSendData.
     */
    fun resetSendData(){
        sendData?.let {
            it.audioSize = 0
            it.audioPath = ""
            it.content = ""
            it.imagePath?.clear()
        }
    }

    companion object{
        const val COMMENT_IS_ACCEPTED = 1 // 评论被采纳
    }
}
