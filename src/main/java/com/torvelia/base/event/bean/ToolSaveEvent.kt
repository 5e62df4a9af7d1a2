/*
 * Serializable data class holding a tool id; two instances match when ids match.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

data class ToolSaveEvent(var toolId: String = "") : Serializable
