/*
 * Refreshable view that is told when its share popup is shown, dismissed or acted on, and when it
 * collects a CollectionEntity.
 */
package com.torvelia.base.view

import com.torvelia.data.model.bean.CollectionEntity

interface ISharePopupActionView : JBaseRefreshView {
    fun onShareActionTriggered()
    fun onSharePopupDismissed()
    fun onSharePopupShown()
    fun onShareCollected(collectionInfo: CollectionEntity)
}
