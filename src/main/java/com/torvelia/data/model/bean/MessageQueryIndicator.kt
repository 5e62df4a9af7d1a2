/*
 * Query conditions for the full message list, adding a user id to QueryIndicator.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

/**
 * 消息列表（所有）检索条件
 */
class MessageQueryIndicator : QueryIndicator() {
    var uid: String = ""
}
