/*
 * Callbacks a model uses to hand results back to a presenter, keyed by an int request code so one
 * receiver can tell its requests apart. The variants differ by payload shape: wrappers, lists, raw
 * or nullable objects, strings, bare completion events and errors, some with an extra value passed
 * through unchanged.
 */
package com.torvelia.base.abs

import com.torvelia.network.bean.RootWrapper
import com.torvelia.network.bean.Wrapper

/**
 * Extends IRequestDispose, so the same receiver also collects the Rx disposables of the requests
 * it started.
 */
interface IModelPresenterBridge: IRequestDispose {

    /**
     * 传递泛型已知的Wrapper回调
     * @see Wrapper
     */
    fun onWrapperData(
            code: Int,
            result: Wrapper,
            extra: Any?)

    /**
     * 传递泛型已知的Wrapper回调
     * @see RootWrapper
     */
    fun sendRootData(
            code: Int,
            root: RootWrapper<*, *>)

    /**
     * 想传递什么就传什么,error统一包装
     */
    fun onDataWithExtra(code: Int, result: Any, extra: Any?)

    /**
     * 错误回调
     */
    fun onErrorWithExtra(
            code: Int,
            exception: Throwable,
            extra: Any?)

    /**
     * 传递List类型的结果
     */
    fun sendListData(code: Int, result: List<Any>)

    /**
     * 场景: 当有些任务操作没有结果返回,染后仅仅需要通知调用方完成了,可以调用此方法完成
     */
    fun onEvent(code: Int)

    /**
     * 场景: 直接返回结果, 不做任何封装处理
     */
    fun onData(code: Int, data: Any)

    /**
     * 场景: 直接返回错误信息
     */
    fun sendErrorData(code: Int, error: Throwable)

    /**
     * 传递可能为空的结果
     */
    fun onObjectEvent(code: Int, result: Any?)

    /**
     * 传递String类型的结果
     */
    fun onNotice(code: Int, result: String?)

    /**
     * 传递String类型的消息
     */
    fun onMessage(code: Int, message: String?)

}
