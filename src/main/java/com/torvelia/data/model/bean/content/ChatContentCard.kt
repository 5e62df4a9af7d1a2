/*
 * Card content piece with one nullable field per card kind, plus a style code taken from the
 * CARD_STYLE constants. Gson fills the article, post and album fields from the keys article, invi
 * and corpus, and pagerData from jump.
 */
package com.torvelia.data.model.bean.content

import com.google.gson.annotations.SerializedName
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.IBaseLink
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.ToolEntity
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean

import java.io.Serializable

class ChatContentCard : Serializable {

    companion object {
        //未知
        const val CARD_STYLE_NONE = -1
        //文章
        const val CARD_STYLE_ARTICLE = 1
        //帖子
        const val CARD_STYLE_POSTS = 2
        //专辑
        const val CARD_STYLE_ANTHOLOGY = 3
        //工具
        const val CARD_STYLE_TOOL = 4
        //url united card
        const val CARD_STYLE_URL_CARD = 5
        // 跳转schema链接
        const val CARD_STYLE_URL_LINK = 6
    }

    var style: Int = CARD_STYLE_ARTICLE
    /**
     * The type tag defaults to 4, beside 1 for image, 2 for audio and 3 for video pieces.
     */
    var type: Int = 4

    //文章卡片
    @SerializedName("article")
    var articleCard: Article? = null
    //帖子卡片
    @SerializedName("invi")
    var postsCard: InvDataEntity? = null
    //专辑卡片
    @SerializedName("corpus")
    var anthologyCard: AnthologyInfoBean? = null
    //工具卡片
    var tool: ToolEntity? = null
    //url card
    var link: CardLink? = null

    // 跳转schema链接
    @SerializedName("jump")
    var pagerData: IBaseLink? = null

    /**
     * The nested link card's style also defaults to CARD_STYLE_ARTICLE, not CARD_STYLE_URL_CARD.
     */
    class CardLink : Serializable {
        var title: String = ""
        var url: String = ""
        var icon: String = ""
        var style = CARD_STYLE_ARTICLE
    }
}
