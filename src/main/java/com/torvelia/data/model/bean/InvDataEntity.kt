/*
 * InvDataEntity holds one feed post, either read by Gson from the backend or built locally for a
 * pending upload, with its body stored as a list of typed content blocks. The methods derive views
 * of those blocks: the joined text, the first audio block, and the image and video blocks in
 * order. The image and video helpers all start from getImageAndVideoItems, so the arrays they
 * return share indices and can be used side by side. getItemType picks the adapter row layout, and
 * getItemHeight estimates a pixel height from that type and from the content.
 */
package com.torvelia.data.model.bean

import android.text.TextUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.data.model.bean.content.VideoItem
import com.torvelia.data.model.bean.content.video.PointUserBean
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity
import com.torvelia.data.model.share.ShareToChatInfo
import com.torvelia.library.dragwatcher.config.DiootoConfig
import java.io.Serializable

/**
 * share_info is the only constructor parameter without a default, so constructing this directly
 * must supply it.
 */
open class InvDataEntity(
    var user_id: String = "",
    var user_head: String = "",
    var game_id: String = "",
    var be_user_id: String = "",
    var be_reply_id: String = "",
    var content: List<CommentJsonContent>? = null,
    var time: String = "",
    var invi_id: String = "",
    var invi_reply_id: String = "",
    var title: String = "",
    var topics: ArrayList<String>? = null,
    var point_praise: Int = 0,

    // 分享数
    var share_num: Int = 0,
    var read_num: Int = 0,
    var follow_status: Int = 0,
    var is_point: Int = 0,
    var is_collection: Int = 0,
    var reply_num: Int = 0,
    var comment_num: Int = 0,
    var share_info: ShareInfo,
    var game_name: String = "",
    var nickname: String = "",
    var hot_num: String = "0",

    // 是否是置顶内容
    var is_top: Int = 0,
    var sort: Int = 0,
    var is_write: Int = 0,
    var user_type: Int = 0,
    // 当前灵感的类型 0：普通灵感流 2：话题页帖子列表
    @SerializedName("con_type")
    val contentType: Int = 0,
    val html_content: String? = "",
    // 是否展示认证标识
    @SerializedName("is_show_title")
    val isShowUserCertifyIdentity: Int = 0,
    // 话题名称
    var type_name: String? = "",
    // 赞过的人
    var point_user_list: List<PointUserBean>? = null,
    // 是否精品贴
    @SerializedName("is_boutique")
    var elitePostsType: Int = 0,
    // 是否活动贴
    @SerializedName("is_act")
    var activePostsType: Int = 0,
    // 是否广告
    var isAd: Boolean = false,

    /**
    待上传数据相关的变量
     */
    var localId: String = "0",
    var uploadState: Int = 1,

    @SerializedName("game_title_list")
    var userTitle: JsonElement? = null,
    var intro: String? = "",
): MultiItemEntity, Serializable {


    /**
     * getItemType in this class yields only TYPE_AD, POSTS_HOT_ITEM_TYPE or
     * POSTS_NORMAL_ITEM_TYPE, while getItemHeight also has a branch for LIVE_LIST_ITEM_TYPE.
     */
    companion object {
        const val LOCALID = "localId"
        const val POSTS_HOT_ITEM_TYPE = 0
        const val POSTS_NORMAL_ITEM_TYPE = 1
        const val LIVE_LIST_ITEM_TYPE = 2
        const val TYPE_AD = 3
        // 后端返回的文章内容类别
        const val TYPE_CON_TYPE_NOMAL = 0
        const val TYPE_CON_TYPE_TOPIC_POST = 2
        // 直播时间段，例：1:开始 2:未开始 3:已结束
        const val ACTIVITY_BEGINNING = 1
        const val ACTIVITY_SOON_BEGIN = 2
        const val ACTIVITY_OVER = 3
    }

    /**
     * Joins the text of type-0 blocks, skipping empty ones and those that are just "\n", and the
     * card text of type-4 blocks with style 5. Null or empty content gives "", so the result is
     * never null despite the return type. If the joined text ends with "\n", every newline is
     * removed, not only the last one: "a\nb\n" becomes "ab", but "a\nb" is returned unchanged.
     */
    fun getMyContent(): String? {
        val stringBuilder = StringBuilder("")
        content?.let {
            if (it.size > 0) {
                for (csonContent in it) {
                    if (csonContent != null && csonContent.type == 0) {
                        val text = csonContent.content
                        if (!TextUtils.isEmpty(text) && text != "\n") {
                            stringBuilder.append(text)
                        }
                    }
                    if (csonContent != null && csonContent.type == 4 && csonContent.style == 5) {
                        val cardToTextStr: String =
                            CommentJsonContent.getCardToTextStr(csonContent)
                        stringBuilder.append(cardToTextStr)
                    }
                }

                val contentStr = stringBuilder.toString()
                if (!TextUtils.isEmpty(contentStr) && contentStr.endsWith("\n")) {
                    return contentStr.replace("\n", "")
                }
                return stringBuilder.toString()
            }
        }
        return ""
    }


    /**
     * game_title_list can arrive as a JSON array or a JSON object. Only the object form is parsed
     * into UserTitleListEntity. A null or array value returns null.
     */
    fun getUserTitleEntity(): UserTitleListEntity? {
        var userTitleListEntity: UserTitleListEntity? = null
        userTitle?.also {
            if (it.isJsonArray()) {
                val convertTextTitles = it as JsonArray
            } else if (it.isJsonObject()) {
                val jsonObject = it as JsonObject
                val gson = Gson()
                userTitleListEntity = gson.fromJson(jsonObject, UserTitleListEntity::class.java)
            }
        }
        return userTitleListEntity

    }


    /**
     * Returns the audio of the first type-2 block only. It returns null when content is null or
     * empty, or when no type-2 block exists.
     */
    fun getAudioItem():AudioItem? {
        if (content == null || content!!.isEmpty()) {
            return null
        }
        var audioItem: AudioItem? = null
        for (item in content!!) {
            if (item != null && item.type == 2) {
                audioItem = item.audio
                break
            }
        }
        return audioItem
    }

    /**
     * 获取图片或视频内容的数量
     */
    fun getImageAndVideoItemSize(): Int {
        return getImageAndVideoItems().size
    }


    /**
     * 获取内容中的图片列表和视频列表
     */
    fun getImageAndVideoItems(): List<CommentJsonContent>{
        // Keeps blocks of type 1 (image) and type 3 (video) in their original order. For content
        // [text, image, video] this gives [image, video]. The derived arrays then line up by
        // index: getImageUrls gives [image url, cover path], getBrowserImageAndVideoTypes gives
        // [PHOTO, VIDEO], getVideoUrls gives [null, video url] and getVideoSizes gives [0, video
        // size].
        val imageAndVideoItems = ArrayList<CommentJsonContent>()
        if (content?.isNotEmpty() == true) {
            content?.forEach {
                val type = it.type
                if (type == 1 || type == 3) {
                    imageAndVideoItems.add(it)
                }
            }
        }
        return imageAndVideoItems
    }

    /**
     * 获取内容中的图片地址及视频封面地址
     */
    fun getImageUrls(): Array<String> {
        val imageAndVideoItems = getImageAndVideoItems()
        val list = ArrayList<String>()
        for (item in imageAndVideoItems) {
            val itemType = item.type
            if (itemType == 1) {
                list.add(item.image.url)
            }
            if (itemType == 3) {
                // A missing cover path becomes "" instead of being skipped, so the array keeps one
                // entry per image or video block.
                list.add(item.video.img_path?: "")
            }

        }

        return list.toTypedArray()
    }

    /**
     * 获取内容中图片与视频的浏览类型
     */
    fun getBrowserImageAndVideoTypes(): IntArray {
        val result: IntArray
        val imageAndVideoItems = getImageAndVideoItems()
        // Every slot is filled below, because the list holds only type 1 and type 3 blocks.
        result = IntArray(imageAndVideoItems.size)
        for (i in imageAndVideoItems.indices) {
            val item = imageAndVideoItems[i]
            val itemType = item.type
            if (itemType == 1) {
                result[i] = DiootoConfig.PHOTO
            }
            if (itemType == 3) {
                result[i] = DiootoConfig.VIDEO
            }
        }

        return result
    }

    /**
     * 获取视频文件地址，图片位置为 null
     */
    fun getVideoUrls(): Array<String?> {
        val imageAndVideoItems = getImageAndVideoItems()
        // Image slots stay null, so a viewer can match positions with getImageUrls.
        val result = arrayOfNulls<String>(imageAndVideoItems.size)
        for (i in imageAndVideoItems.indices) {
            val item = imageAndVideoItems[i]
            if (item.type == 3) {
                result[i] = item.video.url
            }
        }
        return result
    }

    /**
     * Adds a null placeholder for each image so that positions match getImageAndVideoItems.
     */
    private fun getVideoItems(): List<VideoItem?> {
        val videoItems = ArrayList<VideoItem?>()
        val imageAndVideoItems = getImageAndVideoItems()
        for (item in imageAndVideoItems) {
            val type = item.type
            if (type == 1) {
                videoItems.add(null)
            }
            if (type == 3) {
                videoItems.add(item.video)
            }
        }
        return videoItems
    }

    /**
     * 获取视频大小列表，图片位置为 0
     */
    fun getVideoSizes(): IntArray {
        val videoItems = getVideoItems()
        val result = IntArray(videoItems.size)
        for (i in videoItems.indices) {
            val item = videoItems[i]
            // Null placeholders, which stand for images, become 0.
            result[i] = item?.let { item.size } ?: 0
        }
        return result
    }

    fun isTopContent(): Boolean {
        return is_top == 1
    }

    fun isPraise():Boolean{
        return is_point == 1
    }

    /**
     * 判断是否为网页类型文档
     */
    fun isWebContentType(): Boolean {
        return contentType == 1
    }

    /**
     * 是否展示用户认证身份
     */
    fun isDisplayUserCertifyIdentity(): Boolean {
        return isShowUserCertifyIdentity == 1
    }

    /**
     * 是否精品贴
     */
    fun isElitePosts(): Boolean {
        return elitePostsType == 1
    }

    /**
     * 是否活动贴
     */
    fun isActivityPosts(): Boolean {
        // Any nonzero is_act counts as an activity post. The other flag checks here need exactly
        // 1.
        return activePostsType != 0
    }

    /**
     * The ad check comes first, so an ad that is also pinned still gets TYPE_AD.
     */
    override fun getItemType(): Int {
        return if (isAd) {
            TYPE_AD
        } else if (isTopContent()) {
            POSTS_HOT_ITEM_TYPE
        } else {
            POSTS_NORMAL_ITEM_TYPE
        }
    }

    /**
     * Gives a height in px from a fixed dp value per item type. A normal post starts at 108dp and
     * adds 24dp for a title, 36dp for non-empty getMyContent text, a grid height by image count,
     * 32dp for topics and 48dp for audio with a positive size. For example, a normal post with a
     * title, some text and 3 images and nothing else is 108 + 24 + 36 + 81 = 249dp.
     */
    fun getItemHeight(): Int {
        var height = 0
        when (getItemType()) {
            LIVE_LIST_ITEM_TYPE -> {
                height = ConvertUtils.dp2px(189.0f)
            }
            TYPE_AD -> {
                height = ConvertUtils.dp2px(0.0f)
            }
            POSTS_HOT_ITEM_TYPE -> {
                height = ConvertUtils.dp2px(40.0f)
            }
            POSTS_NORMAL_ITEM_TYPE -> {
                height = ConvertUtils.dp2px(108.0f)
                if (!TextUtils.isEmpty(title)) {
                    height += ConvertUtils.dp2px(24.0f)
                }
                if (!TextUtils.isEmpty(getMyContent())) {
                    height += ConvertUtils.dp2px(36.0f)
                }
                if (content != null && content!!.size > 0) {
                    val urls = ArrayList<String>()
                    for (item in content!!) {
                        // Only type-1 blocks are counted here, so videos do not affect the grid
                        // height, unlike in getImageAndVideoItems.
                        if (item.type == 1) {
                            urls.add(item.image.url)
                        }
                    }
                    height += when {
                        urls.size == 1 -> ConvertUtils.dp2px(230.0f)
                        urls.size == 2 -> ConvertUtils.dp2px(117.0f)
                        urls.size == 3 -> ConvertUtils.dp2px(81.0f)
                        urls.size == 4 || urls.size == 5 || urls.size == 6 -> ConvertUtils.dp2px(158.0f)
                        // Ten or more images match the else branch and add nothing.
                        urls.size == 7 || urls.size == 8 || urls.size == 9 -> ConvertUtils.dp2px(235.0f)
                        else -> 0
                    }
                }
                // A null topics list counts as size 0.
                if (topics?.size ?: 0 > 0) {
                    height += ConvertUtils.dp2px(32.0f)
                }
                val audio = getAudioItem()
                if (audio != null && audio.size > 0) {
                    height += ConvertUtils.dp2px(48.0f)
                }
            }
        }
        return height
    }

    /**
     * Builds a new ShareToChatInfo on every access, with this entity as the third argument. The
     * property is open, so subclasses can supply their own.
     */
    open val shareToChatInfo: ShareToChatInfo get() = ShareToChatInfo(null, null, this, null)


}
