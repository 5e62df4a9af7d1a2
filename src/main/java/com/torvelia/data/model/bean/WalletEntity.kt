package com.torvelia.data.model.bean

import java.io.Serializable

/**
 * 钱包
 */
class WalletEntity(
    var title:String? = "",
    var score:Int = 0,
    var subTitle:String? = "",
    var time:Long = 0
) : Serializable {
}
