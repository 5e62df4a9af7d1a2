/*
 * Lets each presenter collect the RxJava disposables of its own requests.
 */
package com.torvelia.base.abs

import io.reactivex.disposables.Disposable

interface IRequestDispose {

    /**
     * 添加requestDisposable每个Presenter独立去处理
     * @param disposable
     */
    fun addDisposable(disposable: Disposable)
}
