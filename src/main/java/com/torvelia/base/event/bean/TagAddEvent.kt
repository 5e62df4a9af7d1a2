/*
 * Serializable data class carrying one tag id, an empty string by default.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

data class TagAddEvent(var tagId: String = "") : Serializable
