/*
 * Empty view contract that inherits everything from JBaseRefreshView.
 */
package com.torvelia.demo.view

import com.torvelia.base.view.JBaseRefreshView

interface IListRequestDemoView : JBaseRefreshView
