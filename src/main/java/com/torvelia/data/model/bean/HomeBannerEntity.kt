/*
 * Banner ad with an id, a name and an image path on top of IBaseLink; each field defaults to an
 * empty string.
 */
package com.torvelia.data.model.bean

class HomeBannerEntity : IBaseLink() {
    /**
     * 广告id
     */
    var ad_id: String = ""

    /**
     * 广告栏名称
     */
    var ad_name: String = ""

    /**
     * 图片地址
     */
    var img_path: String = ""
}
