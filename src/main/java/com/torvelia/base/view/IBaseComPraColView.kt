/*
 * A refreshable list view that also receives updated Praise and CollectionEntity objects, on top
 * of the JBaseRefreshView contract.
 */
package com.torvelia.base.view

import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise

interface IBaseComPraColView : JBaseRefreshView {
    fun onPraiseChanged(praiseInfo: Praise)
    fun onCollectionChanged(collectionInfo: CollectionEntity)
}
