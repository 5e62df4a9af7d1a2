/*
 * Upgrade details on top of DownloadInfo, with contact fields and a force-update flag.
 */
package com.torvelia.data.model.bean

import android.text.Html

class UpgradeInfo : DownloadInfo() {
    var qq_group:String = ""
    var service_tel:String = ""
    var is_force_update:String = ""

    var app_update_content:String = ""
    get() {
        // HTML is stripped on every read. The replace runs once, so "\n\n\n" still leaves "\n\n".
        return Html.fromHtml(field).toString().replace("\n\n","\n",false)
    }

    fun isForceUpdate():Boolean{
        // Only the exact string "1" counts as forced.
        return "1".equals(is_force_update)
    }
}
