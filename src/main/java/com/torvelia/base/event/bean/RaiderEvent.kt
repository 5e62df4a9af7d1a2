/*
 * Immutable class of four strings, all with defaults; resolvedCount alone defaults to "0".
 */
package com.torvelia.base.event.bean

data class RaiderEvent(
    val artId: String = "",
    val praiseCount: String = "",
    val resolvedCount: String = "0",
    val lookupCount: String = ""
)
