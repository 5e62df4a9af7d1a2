/*
 * Share outcome event; both values default to zero, and result stays mutable.
 */
package com.torvelia.base.event

import java.io.Serializable

/**
 * 分享结果事件
 */
data class ShareResultEvent constructor(val shareType: Int = 0, var result: Int = 0) : Serializable {
    companion object
}
