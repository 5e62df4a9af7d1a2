/*
 * Extends the game collection list contract with share callbacks, a share success notice and a
 * removal notice.
 */
package com.torvelia.content.view

import com.torvelia.base.abs.IShareCallBack

interface IFavPostView : IShareCallBack, ICollectionListView {

    fun onShareSuccess()

    fun onFavRemoved()
}
