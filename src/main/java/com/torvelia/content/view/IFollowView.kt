/*
 * Follow screen contract joining share callbacks with share popup actions. It receives a follow
 * count, the current follow state, and the share success or failure.
 */
package com.torvelia.content.view

import com.torvelia.base.abs.IShareCallBack
import com.torvelia.base.view.ISharePopupActionView

interface IFollowView : IShareCallBack, ISharePopupActionView {
    fun showFollowCount(followCount: Int)
    fun setFollowState(isFollow: Boolean)
    fun onShareSuccess();
    fun onShareFailed();
}
