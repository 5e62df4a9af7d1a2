/*
 * Serializable data class wrapping an optional TagContentTagInfo, null when built without
 * arguments.
 */
package com.torvelia.base.event.bean

import com.torvelia.data.model.bean.TagContentTagInfo
import java.io.Serializable

data class TagContentLoadDataEvent(var tagContentTagInfo: TagContentTagInfo? = null) : Serializable
