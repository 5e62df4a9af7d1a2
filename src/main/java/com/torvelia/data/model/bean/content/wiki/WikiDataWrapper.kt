/*
 * Groups the parts of a wiki page response: helper and share info, version banners, the list of
 * article modules, and the single other and tool modules.
 */
package com.torvelia.data.model.bean.content.wiki

import com.torvelia.data.model.bean.HelperInfo
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.data.model.bean.VersionBannerInfo

data class WikiDataWrapper(
        var helper_info: HelperInfo? = null,
        var share_info: ShareInfo? = null,
        var version_banner: MutableList<VersionBannerInfo>? = null,
        var art_modules: MutableList<WikiBlockWrapper>? = null,
        var other_modules: WikiBlockWrapper? = null,
        var tool_modules: WikiBlockWrapper? = null
)
