/*
 * Takes one block object to show, on the plain base view without refresh support.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.BlockObjEntity

interface IAllClassificationView : JBaseView {

    fun showBlockObj(blockObj: BlockObjEntity)
}
