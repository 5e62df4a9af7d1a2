/*
 * Paged query by game_id and sort_type, with five items per page until clear() restores ten.
 */
package com.torvelia.base.indicator

class ComposeQuery : QueryIndicator() {
    /**
     * 手动刷新以下标记
     */
    @Transient
    var manualFreshData = false

    var sort_type = 0
    var game_id = ""

    init {
        this.sizePerPage = 5
    }
}
