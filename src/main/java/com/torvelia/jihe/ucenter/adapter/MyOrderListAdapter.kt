/*
 * Adapter that inflates item_my_order for each OrderEntity in the list held by JBaseAdapter.
 */
package com.torvelia.jihe.ucenter.adapter

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.ucenter.OrderEntity
import com.galmetec.resources.R

class MyOrderListAdapter :
    JBaseAdapter<OrderEntity>(R.layout.item_my_order) {


    protected override fun bindItem(helper: JBaseViewHolder, item: OrderEntity) {
    }
}
