/*
 * Serializable data class pairing an id with the point_praise and is_point Int values.
 */
package com.torvelia.data.model.bean

import java.io.Serializable

data class Praise(var id: String, val point_praise: Int, val is_point: Int):Serializable {}
