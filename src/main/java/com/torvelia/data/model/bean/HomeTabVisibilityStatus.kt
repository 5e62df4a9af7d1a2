/*
 * Gson fills xm_is_show into an int with a private setter; isShowXiaoMiTab is true only for 1, so
 * the default 0 hides the tab.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

class HomeTabVisibilityStatus {
    /**
     * 小米平台是否可见【0-不显示。1-显示】
     */
    @SerializedName("xm_is_show")
    var visibilityStatus = 0
        private set

    fun isShowXiaoMiTab(): Boolean {
        return visibilityStatus == 1
    }
}
