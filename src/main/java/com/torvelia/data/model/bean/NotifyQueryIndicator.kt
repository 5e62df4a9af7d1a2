/*
 * Query conditions for the push-notification list, holding a red-dot flag, user ids and a message
 * id.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

/**
 * 我的提醒（推送消息列表）检索条件
 */
class NotifyQueryIndicator : QueryIndicator() {
    var is_red_dot:Int = 0
    var uid: String = ""
    var push_user_id: String = ""
    var msg_id: String = "" // 通过id
}
