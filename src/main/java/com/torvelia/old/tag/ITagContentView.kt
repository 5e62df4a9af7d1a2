/*
 * Refresh view contract with no members beyond those of JBaseRefreshView.
 */
package com.torvelia.old.tag

import com.torvelia.base.view.JBaseRefreshView

interface ITagContentView : JBaseRefreshView
