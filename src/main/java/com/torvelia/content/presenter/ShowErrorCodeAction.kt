/*
 * Passes a failure's code to the view's showCommentCount: an ApiException supplies its errorCode,
 * and any other Throwable maps to 1.
 */
package com.torvelia.content.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.content.view.IDetailBaseView
import com.torvelia.network.exception.ApiException

//返回的错误码
internal class ShowErrorCodeAction<V : IDetailBaseView>(private val error:Throwable) : MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) = with(view) { showCommentCount(
        if (error is ApiException) error.errorCode else 1
    ) }
}
