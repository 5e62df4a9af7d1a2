/*
 * No-op implementation of every ISharePopupItemAction method, so a caller can subclass it and
 * override only the popup items it actually handles.
 */
package com.torvelia.base.abs

open class ISharePopupItemActionAdapter :
    ISharePopupItemAction {
    override fun onShare() {
    }

    override fun onToggle(isChecked: Boolean) {
    }

    override fun onCopyLink() {
    }

    override fun onCollect(fromType: Int, collectionState: Int) {
    }

    override fun onEdit() {
    }

    override fun onShareToChat() {
    }

    override fun onReport() {
    }

    override fun delete() {
    }
}
