/*
 * Adds nothing to the refresh-capable base view and only gives this list its own type.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView

interface IRelatedContentView : JBaseRefreshView
