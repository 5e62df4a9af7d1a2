/*
 * Holds an id, collect count, collect flag and source type, all mutable and Serializable.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

data class CollectEvent(var id: String,
                        var collect_count: Int,
                        var is_collect: Int,
                        var fromType: Int): Serializable
