/*
 * Serializable tool record; data class equality covers all thirteen constructor fields.
 */
package com.torvelia.data.model.bean

import com.torvelia.data.model.share.ShareToChatInfo
import java.io.Serializable

data class ToolEntity(
    var tool_id: Int,
    var game_id: Int,
    var tool_name: String,
    var tool_icon: String,
    var tool_url: String,
    var click_num: Int,
    var point_praise: Int,
    var comments_num: Int,
    var is_collection: Int,
    var share_info: ShareInfo,
    var is_point: Int,
    var collection_num: Int,
    var game_name: String?
) : Serializable {

    /**
     * Creates a new ShareToChatInfo on every access, passing this tool second and null elsewhere.
     */
    val shareToChatInfo: ShareToChatInfo get() {
        return ShareToChatInfo(null,this, null, null)
    }
}
