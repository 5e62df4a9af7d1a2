/*
 * Home screen payload whose sections may all be null; guide_img defaults to empty and guide_length
 * to the string "0".
 */
package com.torvelia.data.model.bean

data class HomeInfoWrapper(
    var helper_info: HelperInfo? = null,
    var share_info: ShareInfo? = null,

    var banner: List<BannerInfo>? = null,
    var version_banner: List<VersionBannerInfo>? = null,
    var modules: List<ModuleBean>? = null,

    // 小白引导
    var guide_img: String = "",
    var guide_length: String = "0"
)
