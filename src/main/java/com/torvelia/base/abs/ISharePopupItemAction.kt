/*
 * Actions offered by the share popup, one callback for each menu item.
 */
package com.torvelia.base.abs

interface ISharePopupItemAction {
    fun onShare()
    fun onReport()
    fun delete()
    fun onCopyLink()

    fun onToggle(isChecked: Boolean)

    fun onCollect(fromType: Int, collectionState: Int)

    fun onEdit()

    fun onShareToChat()
}
