/*
 * Holds an optional ShareToChatInfo in a mutable property; unlike most classes here, it is not
 * Serializable.
 */
package com.torvelia.base.event.bean

import com.torvelia.data.model.share.ShareToChatInfo

class ShareToChatEvent(var shareToChatInfo: ShareToChatInfo? = null)
