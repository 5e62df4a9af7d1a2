/*
 * Extends QueryIndicator with two uid strings, both empty by default.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

class ChatListQuery : QueryIndicator() {
    var uid = ""
    var receive_uid = ""
}
