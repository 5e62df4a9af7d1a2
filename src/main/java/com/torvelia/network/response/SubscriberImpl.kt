/*
 * Receives each item from an RxJava Flowable and forwards its parts to a JBaseModel's notify
 * methods. Which methods are called depends on the kind of RootWrapper received. The model's flag
 * and data are read once at construction; the data is passed along as "extra". getModel() writes
 * the flag back before each model call. Completion or error releases the model, after which every
 * forward does nothing.
 */
package com.torvelia.network.response

import com.torvelia.data.model.JBaseModel
import com.torvelia.network.bean.EmptyRootWrapper
import com.torvelia.network.bean.ListRootWrapper
import com.torvelia.network.bean.ObjectRootWrapper
import com.torvelia.network.bean.RootWrapper
import com.torvelia.network.bean.Wrapper
import com.torvelia.network.exception.ApiException
import io.reactivex.subscribers.ResourceSubscriber

/**
1. 完成网络请求后，在 mvp 的模块中有两种情况可通过 JBaseModel 来处理
    1. 通过 wrapper 来自定义处理 [JBaseModel.onRootWrapper]
    2. 分类型处理结果(通过 flag 的不同来区分) [JBaseModel.onEmptyExtra],[JBaseModel.onObjectWithExtra],[JBaseModel.onList]
 */

open class SubscriberImpl(model: JBaseModel?) : ResourceSubscriber<Any>() {


    /**
     * Read once; getModel() asserts it is non-null whenever a model is present.
     */
    private var flag: Int? = model?.getFlag()
    private var extra: Any? = model?.getData()
    private var model: JBaseModel? = model

    /**
     * Every emitted item must be a RootWrapper, or the cast throws.
     */
    override fun onNext(t: Any) {
        dispatch(t as RootWrapper<*,*>)
    }

    /**
     * Expects an ApiException. The message, the exception and the exception with extra all reach
     * the model before release() drops it.
     */
    override fun onError(t: Throwable?) {
        val apiException = t as ApiException
        forwardErrorInfo(apiException.info)
        forwardError(apiException)
        forwardErrorData(apiException, extra)
        release()
        t.printStackTrace()
    }

    override fun onComplete() {
        release()
    }

    open fun forwardError(e: ApiException) {
        getModel()?.handleApiException(e)
    }

    open fun forwardInfo(info: String?) {
        getModel()?.notifyPrompt(info)
    }

    open fun forwardErrorInfo(info: String?) {
        getModel()?.notifyMessage(info)
    }

    open fun forwardObject(any: Any) {
        getModel()?.notifyObject(any)
    }

    open fun forwardList(list: List<Any>) {
        getModel()?.notifyList(list)
    }

    open fun forwardWrapper(wrapper: Wrapper, extra: Any?) {
        getModel()?.notifyWrapper(wrapper, extra)
    }

    open fun forwardObjectData(any: Any, extra: Any?) {
        getModel()?.notifyObjectWithExtra(any, extra)
    }

    open fun forwardRoot(rootWrapper: RootWrapper<*, *>) {
        getModel()?.notifyResult(rootWrapper)
    }

    open fun forwardEmpty() {
        getModel()?.notifyComplete()
    }

    open fun forwardErrorData(error: ApiException, extra: Any?) {
        getModel()?.notifyError(error, extra)
    }

    open fun forwardEmptyExtra(data: Any?) {
        getModel()?.notifyStatus(data)
    }

    /**
     * The root always goes first and the info text last. The type checks are independent, so an
     * ObjectRootWrapper produces notifyResult, notifyObject, notifyObjectWithExtra and then
     * notifyPrompt.
     */
    open fun dispatch(wrapper: RootWrapper<*,*>?) {
        forwardRoot(wrapper!!)

        if (wrapper is ObjectRootWrapper<*>) {
            forwardObject(wrapper.data.obj!!)

            forwardObjectData(wrapper.data.obj!!, extra)
        }

        if (wrapper is ListRootWrapper<*>) {
            forwardList(wrapper.data.list!!)
        }

        if (wrapper is EmptyRootWrapper) {

            forwardEmpty()

            forwardEmptyExtra(extra)

            // Only empty wrappers are also passed on as a plain Wrapper.
            forwardWrapper(wrapper as Wrapper, extra)
        }

        forwardInfo(wrapper.info)
    }

    /**
     * The model's own release runs while the reference is still held. Nulling it afterwards makes
     * getModel() return null for any later call.
     */
    protected open fun release() {
        getModel()?.release()
        model = null
        extra = null
    }


    // Hands this subscriber's flag to the model before each call into it
    private fun getModel() = model?.apply {
        setFlag(this@SubscriberImpl.flag!!)
    }
}
