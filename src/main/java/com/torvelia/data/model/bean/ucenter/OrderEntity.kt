/*
 * Serializable order record; every field except commodityName has a default, so only the name must
 * be given.
 */
package com.torvelia.data.model.bean.ucenter

import java.io.Serializable

class OrderEntity(
    var orderId: String = "",
    var commodityIcon: String = "",
    var commodityName: String,
    var price: Int = 0,
    var count: Int = 0,
    var order_status: Int = 0
) : Serializable
