/*
 * Serializable data class carrying a tool id, an empty string by default.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

data class ToolAddEvent(var toolId: String = "") : Serializable
