/*
 * A marker contract that adds no members beyond those inherited from JBaseView.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView

interface ISettingsView : JBaseView
