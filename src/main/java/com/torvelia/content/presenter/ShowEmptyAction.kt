/*
 * Calls onCollectSuccess on the detail view; queued when the first comment page has items.
 */
package com.torvelia.content.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.content.view.IDetailBaseView

//有评论
internal class ShowEmptyAction<V : IDetailBaseView> : MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) = with(view) { onCollectSuccess() }
}
