/*
 * Serializable holder for the assistant header's banners, helper info and version banners; only an
 * empty or null version banner list counts as empty.
 */
package com.torvelia.data.model.bean

import java.io.Serializable

/**
 * 小助手头数据
 */
class AssistHeaderInfo : Serializable {

    /** 巡航图数据列表 */
    var bannerList: List<BannerInfo>? = null

    /** 小助手信息 */
    var assistInfo: HelperInfo? = null

    /** 自定义攻略封面数据列表 */
    var versionBannerInfoList: List<VersionBannerInfo>? = null

    /**
     * header数据是否为空
     */
    fun isInfoEmpty(): Boolean {
        return versionBannerInfoList.isNullOrEmpty()
    }

}
