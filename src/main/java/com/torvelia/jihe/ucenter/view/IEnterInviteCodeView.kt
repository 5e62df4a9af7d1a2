/*
 * A JBaseView contract with one callback for a successful invite-code submission.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView

interface IEnterInviteCodeView : JBaseView {
    fun onInviteCodeSuccess()
}
