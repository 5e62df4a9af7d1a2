/*
 * View for a bottom operation line that can be reset and is told which LinkModel was selected.
 */
package com.torvelia.base.view

import com.torvelia.editor.model.panel.LinkModel

interface IBottomOperationLineView : JBaseView {
    fun onOperationLineReset()
    fun onLinkSelected(linkModel: LinkModel)
}
