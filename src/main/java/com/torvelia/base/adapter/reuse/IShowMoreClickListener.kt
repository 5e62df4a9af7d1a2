/*
 * Callback for a show-more click on a reply under a Raider parent comment, carrying the reply id,
 * a previous position and a completeness flag.
 */
package com.torvelia.base.adapter.reuse

import com.torvelia.data.model.bean.Raider

interface IShowMoreClickListener {

    fun onShowMoreClick(parentComment:Raider, replyId: Long, oldPosition: Int, showComplete: Boolean)
}
