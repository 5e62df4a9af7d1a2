/*
 * Holds what is shared into a chat: up to four optional content beans given at construction, plus
 * a recipient and a page type set afterwards, with the page type starting at -1.
 */
package com.torvelia.data.model.share

import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.ToolEntity
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean
import com.torvelia.data.model.bean.ucenter.SimpleUserInfo

/**
 * 功能定义：分享到聊天信息 bean
 */
class ShareToChatInfo(
    val anthologyInfo: AnthologyInfoBean?,
    val toolInfo: ToolEntity?,
    val postsInfo: InvDataEntity?,
    val articleInfo: Article?
) {

    var userInfo: SimpleUserInfo? = null

    var targetUserId: Long? = null

    var sharePagerType = -1;

}
