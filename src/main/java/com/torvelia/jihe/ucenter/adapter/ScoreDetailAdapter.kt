/*
 * Fills each score-detail row from a ScoreEntity: its name, its score with a plus prefix, and its
 * time through DateUtil.formatDateOrDash.
 */
package com.torvelia.jihe.ucenter.adapter

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.message.ScoreEntity
import com.torvelia.library.util.DateUtil
import com.galmetec.resources.R
import kotlinx.android.synthetic.main.item_score_detail.view.*

class ScoreDetailAdapter: JBaseAdapter<ScoreEntity>(R.layout.item_score_detail) {

    override fun bindItem(helper: JBaseViewHolder, item: ScoreEntity){
        with(helper.itemView){
            tv_title .text = item.name
            // A score of 10 is shown as "+10".
            tv_score .text = "+"+ item.score
            tv_time .text =DateUtil.formatDateOrDash(item.time)
        }
    }
}
