/*
 * Refresh-capable view that exposes, as a read-only property, whether it is in edit mode.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView

interface IWikiBlockView : JBaseRefreshView {

    val isEditMode: Boolean
}
