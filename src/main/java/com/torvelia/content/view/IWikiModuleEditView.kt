/*
 * Wiki module editing contract that the caller reads for the block name, description, edit mode
 * and modified flag, all as read-only properties. The caller pushes block data in through
 * showBlocks and can trigger save handling or close the view.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.content.wiki.WikiBlockData

interface IWikiModuleEditView : JBaseRefreshView {

    val blockName: String

    val blockDescription: String

    val isEditMode: Boolean

    val isModified: Boolean

    fun showBlocks(items: List<WikiBlockData>)

    fun close()

    fun onSaveClicked()

    /**
     * The companion object is empty, so it only gives the interface a named companion.
     */
    companion object
}
