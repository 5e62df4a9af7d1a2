/*
 * Refresh-capable view contract that is handed one block object to show.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.BlockObjEntity

interface IAllClassificationFragmentView : JBaseRefreshView {

    fun showBlockObj(blockObj: BlockObjEntity)
}
