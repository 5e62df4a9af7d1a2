/*
 * Fills each wallet row from a WalletEntity: title and subtitle as given, the score with a plus
 * prefix, and the time through DateUtil.formatDateOrDash.
 */
package com.torvelia.jihe.ucenter.adapter

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.WalletEntity
import com.torvelia.library.util.DateUtil
import com.galmetec.resources.R
import kotlinx.android.synthetic.main.item_my_wallet.view.*

class MyWalletAdapter: JBaseAdapter<WalletEntity>(R.layout.item_my_wallet) {

    override fun bindItem(helper: JBaseViewHolder, item: WalletEntity){
        // Scoping to the row view lets the synthetic view properties resolve inside that row.
        with(helper.itemView){
            tv_title .text = item.title
            tv_subtitle .text = item.subTitle
            // String concatenation, so a score of 5 shows as "+5".
            tv_score .text = "+"+ item.score
            tv_time .text = DateUtil.formatDateOrDash(item.time)
        }
    }
}
