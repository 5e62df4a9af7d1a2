/*
 * Holds one content entry of a chat message as Gson fills it, with SerializedName mapping the JSON
 * keys corpus, article, invi and jump onto the card fields. type says which payload applies and,
 * when it is 4, style says which card field holds the data; the class itself keeps no link between
 * these fields.
 */
package com.torvelia.data.model.bean.content

import com.google.gson.annotations.SerializedName
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.IBaseLink
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.ToolEntity
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean
import java.io.Serializable

class ChatItemMixContent : Serializable {

    //文本内容
    var content: String = ""

    //是否粗体
    var bold: Int = 0

    //是否斜体
    var italic: Int = 0

    //类型(0：文本，1：图片，2：音频，3：视频，4：卡片)
    var type: Int = 0

    //图片信息
    var image: CommentImageItem? = null

    //音频信息
    var audio: AudioItem? = null

    //视频信息
    var video: VideoItem? = null

    //大卡片样式(1 文章 2 帖子 3合集 4 工具)
    var style: Int = 0

    //标题指向链接
    var link: ChatContentCard.CardLink? = null

    //工具卡片数据(style== 4时)
    var tool: ToolEntity? = null

    //合集卡片(style== 3时)
    @SerializedName("corpus")
    var anthologyCard: AnthologyInfoBean? = null

    //文章卡片(style==1时)
    @SerializedName("article")
    var articleCard: Article? = null

    //帖子卡片(style==2时)
    @SerializedName("invi")
    var postsCard: InvDataEntity? = null

    @SerializedName("jump")
    var pagerData: IBaseLink? = null


    /**
     * CONTENT_TYPE_NONE is not set by this class; ChatItem returns it when a message has no
     * entries.
     */
    companion object {
        const val CONTENT_TYPE_NONE = -1
        const val CONTENT_TYPE_TEXT = 0
        const val CONTENT_TYPE_IMAGE = 1
        const val CONTENT_TYPE_AUDIO = 2
        const val CONTENT_TYPE_VIDEO = 3
        const val CONTENT_TYPE_CARD = 4
    }

}
