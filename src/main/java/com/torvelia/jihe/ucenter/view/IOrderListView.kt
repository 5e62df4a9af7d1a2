/*
 * A refreshable contract with no members beyond those of JBaseRefreshView.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseRefreshView

interface IOrderListView : JBaseRefreshView
