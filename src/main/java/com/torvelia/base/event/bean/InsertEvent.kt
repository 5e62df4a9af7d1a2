/*
 * Bundles an Int type with four nullable, mutable payload objects and two indices into one
 * Serializable class; position and startIndex default to -1 when the caller omits them.
 */
package com.torvelia.base.event.bean

import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.ToolListItem
import com.torvelia.data.model.bean.ucenter.TopicBean

import java.io.Serializable

class InsertEvent(
    var type: Int, var article: Article?,
    var post: InvDataEntity?, var topicBean: TopicBean?, var toolItem: ToolListItem?,
    var position: Int = -1, var startIndex: Int = -1
) :
    Serializable {
    /**
     * The four type codes run from 0 to 3; the class does not check that type matches whichever
     * payload is filled.
     */
    companion object {
        const val TYPE_TOOL = 0
        const val TYPE_ARTICLE = 1
        const val TYPE_POST = 2
        const val TYPE_ANTHOLOGY = 3
    }
}
