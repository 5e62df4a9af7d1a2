/*
 * Mutable serializable holder of an optional InvDataEntity and a noRefresh flag, false by default.
 */
package com.torvelia.base.event.bean

import com.torvelia.data.model.bean.InvDataEntity
import java.io.Serializable

class SendTopicEvent : Serializable {
    var entity: InvDataEntity? = null
    var noRefresh: Boolean = false
}
