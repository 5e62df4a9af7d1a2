/*
 * Extends IUserBaseView to receive SafetyAuthInfo and to signal a successful authentication.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.data.model.bean.SafetyAuthInfo

interface ISafetyAuthView : IUserBaseView {
    fun showSafetyAuthInfo(authInfo: SafetyAuthInfo)

    fun onAuthSuccess()
}
