/*
 * A JBaseView contract with one callback for a saved profile.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView

interface IProfileEditView : JBaseView {
    fun onProfileSaved()
}
