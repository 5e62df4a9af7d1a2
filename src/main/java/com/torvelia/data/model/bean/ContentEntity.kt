/*
 * Wraps one kind of content so it can be passed on as a Serializable: each constructor fills a
 * single payload and sets type to its own code from 1 to 8, while the other nullable payloads stay
 * null and photos stays empty.
 */
package com.torvelia.data.model.bean

import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.data.model.bean.content.ImageItem
import com.torvelia.data.model.bean.content.VideoItem
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.torvelia.editor.model.panel.LinkModel

import java.io.Serializable

//文章内容传递实体
class ContentEntity : Serializable {
    /**
     * Every constructor overwrites this -1, so a built instance carries a code from 1 to 8.
     */
    var type: Int = -1
    var photos: ArrayList<ImageItem> = ArrayList()
    var artData: Article? = null
    var postData: InvDataEntity? = null
    var toolItem: ToolListItem? = null
    var audioItem: AudioItem? = null
    var videoItem: VideoItem? = null
    var anthologyData: TopicBean? = null
    var linkModel: LinkModel? = null

    constructor(list: ArrayList<ImageItem>) {
        // Entries are copied into photos, so later changes to the caller's list do not show here.
        // Type is still 1 when the list is empty.
        if (list.size > 0) {
            photos.addAll(list)
        }
        type = 1
    }

    constructor(link: LinkModel) {
        linkModel = link
        type = 2
    }

    constructor(toolItem: ToolListItem) {
        this.toolItem = toolItem
        type = 3
    }

    constructor(article: Article) {
        artData = article
        type = 4
    }

    constructor(anthologyData: TopicBean) {
        this.anthologyData = anthologyData
        type = 5
    }

    constructor(postData: InvDataEntity) {
        this.postData = postData
        type = 6
    }

    constructor(audioItem: AudioItem) {
        this.audioItem = audioItem
        type = 7
    }

    constructor(videoItem: VideoItem) {
        this.videoItem = videoItem
        type = 8
    }
}
