/*
 * A Gson-filled, serializable article model that also serves as a multi-item list entity.
 * getItemType picks the layout: video articles (type 2) map to STYLE_VIDEO, and all others use the
 * show_img_type code from the data. Small helpers turn the string flags ("0", "1") into booleans
 * or ints for display. equals and hashCode compare a fixed set of content and counter fields.
 * shareToChatInfo copies a smaller set of fields into a new Article for sharing.
 */
package com.torvelia.data.model.bean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import com.torvelia.data.model.bean.ucenter.SimpleUserInfo
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity
import com.torvelia.data.model.share.ShareToChatInfo
import java.io.Serializable

/**
 * clone is the shallow Object.clone, so a copy shares user_info, tag_list and art_imgs with the
 * original.
 */
open class Article : MultiItemEntity, Serializable, Cloneable {
    companion object{

        /**
         * STYLE_BIG_IMG, STYLE_THREE_IMG and STYLE_ONE_IMG match the show_img_type codes 1 to 3,
         * which getItemType passes through unchanged, so these numbers must stay in step with
         * those codes.
         */
        val STYLE_NO_IMG = 0//纯文本
        val STYLE_BIG_IMG = 1//通用大图(含头像导语发表时间)
        val STYLE_THREE_IMG = 2//通用三列
        val STYLE_ONE_IMG = 3//通用单列(含头像导语发表时间)
        val STYLE_VIDEO = 4//视频大图

        val ARTICLE_TYPE_VIDEO = 2
        const val VIDEO_TYPE_BIG_COVER = 2

        /**
         * These are compared against the status string; isUnShelved tests for CHECK_INVALID "0".
         */
        const val CHECK_INVALID = "0"
        const val CHECK_PASS = "1"
        const val CHECK_PROGRESSING = "2"
        const val CHECK_FAILED = "3"
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**文章id*/
    var art_id:String?="0"
    /**用户信息*/
    var user_info: SimpleUserInfo?=null
    /**文章标题*/
    var title:String?=null
    /**用户昵称*/
    var nickname: String = ""
    /**作者*/
    val author:String=""
    /**文章类型*/
    var type:Int?=0
    /** 文章新类型*/
    var new_type:Int?=0
    /**评论数量*/
    var comment_count:String?=null
    /**文章发布时间*/
    var release_time:Long=0L
    /**点击数量*/
    var click_num:String?="0"
    /**点赞数量*/
    var point_praise:String?="0"
    /**解决或有效次数*/
    var resolved_num:String="0"
    /**热度*/
    var heat_num:String?=null
    /**文章图片*/
    var img_path:String?=null
    /**文章视频*/
    var video_url:String?=null
    /**游戏id*/
    var game_id:String?=""
    /**游戏名称*/
    var game_name:String?=""
    /**文章内容*/
    var content:String=""
    /**文章纯文本内容摘要*/
    var intro:String?=null

    /**文章状态：0：已下架，1：已上架*/
    var status:String="1"
    /**标签列表*/
    var tag_list:List<Tag>?=null
    /**下架原因*/
    var down_reason:String=""
    /**文章类型(无图文本，大图，三图，单图)*/
    var detail_type:Int=1
    /** 预加载展示效果类型 1 大图 2 三列 3 单图 */
    var show_img_type:Int = 0
    /**是否置顶 1：置顶*/
    var is_top:String="0"
    /**置顶更新时间*/
    var top_update_time:String=""
    /**是否点赞 1：点赞*/
    var is_point:String=""
    /**是否收藏 1：已收藏*/
    var is_collection:String=""
    /**收藏数量*/
    var collection_num:String=""
    /**收藏时间*/
    var collection_time:String="0"
    /**只看楼主状态时评论数*/
    var only_comment_cnt:String?=null
    /**三张图的摘要图片json*/
    var art_imgs:JsonArray?=null

    /**
     * Gson fills this from the JSON key head_img; fields without the annotation use their own
     * names as keys.
     */
    @SerializedName("head_img")
    var headImgPath: String?=""
    var calenda_time:String?=""
    var calenda_img: String?=""
    @SerializedName("is_write")
    var writerState:String="0"

    @SerializedName("is_lose")
    var shieldState:String=""

    @SerializedName("is_official_write")
    var officialWriterState:String="0"

    private var canShowPlayButton:Boolean=false

    val checkFailedReason:String?=""
    @SerializedName("video_cover_type")
    var videoCoverType: Int=1//1表示封皮图，2表示头图
    /**是否下架*/
    fun isUnShelved():Boolean{
        // The default status "1" gives false; only the exact string "0" gives true.
        return CHECK_INVALID == status
    }

    /**
     * 暂时屏蔽(仅展示)
     */
    fun isShield():Boolean{
        return shieldState=="1"
    }

    /**
     * 是否显示认证的身份标识
     */
    fun isDisplayCertifyIdentity():Boolean{
        // Always returns false, whatever user_info holds.
        return false
    }

    /**
     * 用于展示认证信息
     */
    fun getUserCertifyName(): String {
       // Falls back to an empty string when user_info or its type_name is null.
       return user_info?.type_name?:""
    }

    /**
     * 展示层级相关
     */
    fun getUserTitleEntity(): UserTitleListEntity? {
        return user_info?.getUserTitleEntity()
    }

    override fun equals(other: Any?): Boolean {

        return when {
            this === other -> true
            // Because runtime classes are compared, a subclass instance never equals a plain
            // Article, even when every field matches.
            javaClass !== other?.javaClass -> false
            else -> {
                other as Article
                // Only these content and counter fields count, so articles that differ only in
                // status, is_point, is_collection or nickname compare equal.
                art_id == other.art_id
                        && title == other.title
                        && type == other.type
                        && release_time == other.release_time
                        && click_num == other.click_num
                        && point_praise == other.point_praise
                        && resolved_num == other.resolved_num
                        && comment_count == other.comment_count
                        && heat_num == other.heat_num
                        && img_path == other.img_path
                        && video_url == other.video_url
                        && tag_list == other.tag_list
                        && intro == other.intro
            }
        }



    }

    fun canShowPlayButton(): Boolean {
        // TextUtils.isEmpty treats null as empty, so a video article without img_path gets false.
        return type != null && type == ARTICLE_TYPE_VIDEO && !TextUtils.isEmpty(img_path)
    }

    override fun hashCode(): Int {
        // Mixes the same fields as equals except comment_count, so equal articles get equal
        // hashes. For example, art_id "5" with a null title gives 5, then 31*5+0 = 155.
        var result = art_id?.toInt()?:0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (type ?: 0)
        result = 31 * result + release_time.hashCode()
        result = 31 * result + (click_num?.hashCode() ?: 0)
        result = 31 * result + (point_praise?.hashCode() ?: 0)
        result = 31 * result + resolved_num.hashCode()
        result = 31 * result + (heat_num?.hashCode() ?: 0)
        result = 31 * result + (img_path?.hashCode() ?: 0)
        result = 31 * result + (video_url?.hashCode() ?: 0)
        result = 31 * result + (tag_list?.hashCode() ?: 0)
        result = 31 * result + (intro?.hashCode() ?: 0)
        return result
    }

    /**
     * 获取item type
     */
    override fun getItemType(): Int {
        // A type of 2 wins over show_img_type. For example, type 1 with show_img_type 2 yields 2
        // (STYLE_THREE_IMG), while type 2 yields 4 whatever show_img_type says.
        return if (type != null && type == ARTICLE_TYPE_VIDEO) {
            STYLE_VIDEO
        } else {
            show_img_type
        }
    }

    /**
     * 是否点赞
     */
    fun getMIsPoint(): Int {
        // Any value other than "1", including the default empty string, maps to 0.
        return if ("1" == is_point) {
            1
        } else {
            0
        }
    }

    /**
     * Each read builds a new Article that holds only the id, title, nickname, time, images and
     * type. Counters, content and user_info keep their defaults, and art_imgs is the same
     * JsonArray instance, not a copy.
     */
    open val shareToChatInfo: ShareToChatInfo get() {
        val article = Article()
        article.art_id = art_id
        article.title = title
        article.nickname = nickname
        article.release_time = release_time
        article.headImgPath = headImgPath
        article.img_path = img_path
        article.art_imgs = art_imgs
        article.type = type
        return ShareToChatInfo(null, null, null, article)
    }
}
