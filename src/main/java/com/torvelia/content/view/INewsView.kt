/*
 * Share-capable view with popup actions that is told, per id, whether the news flag is set and how
 * sharing ended.
 */
package com.torvelia.content.view

import com.torvelia.base.abs.IShareCallBack
import com.torvelia.base.view.ISharePopupActionView

interface INewsView : IShareCallBack, ISharePopupActionView {
    fun updateNewsState(id: Int, isNews: Boolean)
    fun onShareSuccess();
    fun onShareFailed();
}
