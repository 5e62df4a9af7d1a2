/*
 * Pairs a platform from the Umeng SHARE_MEDIA enum with optional posts item data; position and
 * pager type default to -1.
 */
package com.torvelia.base.event.bean

import com.torvelia.data.model.bean.InvDataEntity
import com.umeng.socialize.bean.SHARE_MEDIA

data class ShareEvent(val sharePlatform: SHARE_MEDIA, var postsItemData: InvDataEntity?,
                      var postsItemPosition: Int = -1, var sharePagerType: Int = -1)
