/*
 * Carries a helper's ids, game names, images, PC flag and popup ads on top of the DownloadInfo
 * fields; only ad_list has no default and must be passed in.
 */
package com.torvelia.data.model.bean

import com.torvelia.data.model.bean.host.AdInfo

/**
 * 助手信息
 */
data class HelperInfo(
    //助手id
    var helper_id: String = "",
    //助手名称
    var helper_name: String = "",
    //游戏名字
    var game_name: String = "",
    // 游戏顶级域名
    var game_scheme: String = "",
    var icon: String = "",
    // 是否是pc助手， 1是pc，0不是pc
    var is_pc: String = "0",
    // 启动游戏的图片
    var cover_img: String = "",
    /**
     * 助手供应商名称
     */
    var supplier_name: String = "",
    /**
     * 更新助手内容
     */
    var introduct: String = "",
    /**
     * 平台，游戏平台的字符串
     */
    var platform_str: String = "",
    /**
     * 弹框广告列表
     */
    var ad_list: List<AdInfo>
) : DownloadInfo() {

    /**
     * True only for the exact string "1"; "0", an empty string or any other value gives false.
     */
    fun isPcClient(): Boolean {
        return is_pc == "1"
    }

}
