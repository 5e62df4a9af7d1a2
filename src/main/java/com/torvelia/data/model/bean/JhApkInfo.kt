/*
 * Adds contact, update and share fields to DownloadInfo.
 */
package com.torvelia.data.model.bean

import android.text.Html

class JhApkInfo : DownloadInfo() {

    var qq_group: String = ""

    var service_tel: String = ""

    var is_force_update: String = ""

    /**
     * Each read parses the stored HTML and collapses double newlines into single ones.
     */
    var app_update_content:String = ""
        get() = Html.fromHtml(field).toString().replace("\n\n", "\n")

    var share_info: ShareInfo = ShareInfo()

    val isForceUpdate: Boolean
        get() = "1" == is_force_update

}
