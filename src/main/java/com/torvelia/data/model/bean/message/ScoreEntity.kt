/*
 * Serializable record of a named score and its time, with defaults for every field.
 */
package com.torvelia.data.model.bean.message

import java.io.Serializable

class ScoreEntity(
    var name: String? = "",
    var time: Long = 0,
    var score: Int = 0
) : Serializable
