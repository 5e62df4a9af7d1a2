/*
 * Immutable footer line record: id, content, is_default and a Long create_time.
 */
package com.torvelia.data.model.bean.content.videodetail

data class FooterLineBean(
    val id:Int,
    val content:String,
    val is_default:Int,
    val create_time:Long
)
