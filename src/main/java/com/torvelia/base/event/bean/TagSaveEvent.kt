/*
 * Serializable data class holding a tag id; equality compares that id alone.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

data class TagSaveEvent(var tagId: String = "") : Serializable
