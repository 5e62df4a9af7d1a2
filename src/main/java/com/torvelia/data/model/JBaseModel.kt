/*
 * Base for models that report request outcomes to a presenter through IModelPresenterBridge, and
 * that answer IDialogDetector through shouldShowDialog. The presenter and an optional Context are
 * held only weakly, so each notify method does nothing once the presenter is released or
 * collected. Every callback carries the model's flag, which lets one presenter tell apart several
 * tasks run through the same model. handleApiException also logs the user out on server login or
 * ban replies.
 */
package com.torvelia.data.model

import android.content.Context
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.showToast
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.network.ApiDefiner
import com.torvelia.network.NetRequest
import com.torvelia.network.abs.IDialogDetector
import com.torvelia.network.bean.RootWrapper
import com.torvelia.network.bean.Wrapper
import com.torvelia.network.exception.ApiException
import com.torvelia.network.exception.ServerException
import com.torvelia.network.flag.RespondFlag
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * 基类Model，一般不直接用，主要是用于封装一些方法如统一通知等
 */
abstract class JBaseModel : IDialogDetector {
    /**
     * Stays -1 until setFlag is called; it is passed as the first argument of every bridge
     * callback.
     */
    private var flag: Int = -1//flag用于标识同一Model执行多个任务做不同的UI操作
    /**
     * Becomes null after release(), after which every notify method does nothing.
     */
    private var bridgeRef: WeakReference<IModelPresenterBridge>?
    private var contextRef: WeakReference<Context>? = null
    private var dialog: Boolean = false
    private var data: Any?=null//用于接口中间传递需要存储的数据
    private var released: Boolean = false

    /**
     * All other constructors chain down to this one, so the bridge is always set; only the two
     * context constructors set contextRef.
     */
    constructor(bridge: IModelPresenterBridge) {
        this.bridgeRef = WeakReference<IModelPresenterBridge>(bridge)
    }

    constructor(dialog: Boolean, bridge: IModelPresenterBridge) : this(bridge) {
        this.dialog = dialog
    }

    constructor(context: Context, dispose: IModelPresenterBridge) : this(dispose) {
        contextRef = WeakReference(context)
    }

    constructor(dialog: Boolean, context: Context, dispose: IModelPresenterBridge) : this(context, dispose) {
        this.dialog = dialog
    }

    fun setFlag(flag: Int) {
        this.flag = flag
    }

    fun getFlag(): Int {
        return flag
    }

    fun setData(data: Any?) {
        this.data = data
    }

    fun getData(): Any? {
        return this.data
    }

    fun setDialog(dialog: Boolean) {
        this.dialog = dialog
    }

    /**
     * Returns null when no context was given, after release(), or once the Context has been
     * garbage collected.
     */
    fun getContext(): Context? {
        return if (contextRef == null) null else contextRef!!.get()
    }

    fun setContext(context: Context) {
        contextRef = WeakReference<Context>(context)
    }

    fun getApiDefiner(): ApiDefiner {
        return NetRequest.apiDefiner
    }

    override fun shouldShowDialog(): Boolean {
        return dialog
    }

    /**
     * 通知Presenter执行成功结果
     */
    open fun notifyResult(t: RootWrapper<out Any, out Any>) {
        // Reads the weak reference once, so the null check and the call use the same instance.
        val bridge = bridge
        bridge?.sendRootData(flag, t)
    }

    /**
     * 通知Presenter对象结果
     */
    open fun notifyObject(t: Any) {
        val bridge = bridge
        bridge?.onData(flag, t)
    }
    /**
     * 通知Presenter对象结果及附加数据
     */
    open fun notifyObjectWithExtra(t: Any, obj:Any?) {
        val bridge = bridge
        bridge?.onDataWithExtra(flag, t, obj)
    }
    /**
     * 通知Presenter执行成功结果
     */

    open fun notifyList(t: List<Any>) {
        val bridge = bridge
        bridge?.sendListData(flag, t)
    }

    /**
     * 通知Presenter执行完成结果
     */
    open fun notifyComplete() {
        val bridge = bridge
        bridge?.onEvent(flag)
    }

    /**
     * 通知Presenter执行状态
     */
    open fun notifyStatus(obj: Any?) {
        val bridge = bridge
        bridge?.onObjectEvent(flag, obj)
    }

    /**
     * 通知Presenter执行完成包裹结果
     * @param w 包裹
     * @param obj 成功返回值
     */
    open fun notifyWrapper(w: Wrapper, obj: Any?) {
        val bridge = bridge
        bridge?.onWrapperData(flag, w, obj)
    }

    /**
     * 处理异常
     * @param e 异常
     */
    open fun handleApiException(e: ApiException) {
        // The error reaches the presenter first; the session handling below still runs when no
        // presenter is bound.
        val bridge = bridge
        bridge?.sendErrorData(flag, e)
        val ce = e.cause
        if (ce is ServerException) {
            val wrapper = ce.getWrapper()
            // Example: a LOGIN reply on a model whose flag is 4101 is only reported as an error
            // and the session stays; with any other flag the user is logged out.
            if (wrapper.respondFlag == RespondFlag.LOGIN) {
                if (flag != 4101) {
                    clearUserSession(wrapper)
                }
            } else if (wrapper.respondFlag == RespondFlag.FAILURE && wrapper.code == 2016) {
                handleRelogin(wrapper)
            }
        }
    }

    open fun notifyMessage(msg: String?) {
        val bridge = bridge
        bridge?.onMessage(flag, msg)
    }

    open fun notifyError(e: ApiException, obj: Any?) {
        val bridge = bridge
        bridge?.onErrorWithExtra(flag, e, obj)
    }
    /**
     * 通知UI成功失败都必要的确认结果，比如更新UI
     * @param message
     */
    open fun notifyPrompt(message: String?) {
        val bridge = bridge
        bridge?.onNotice(flag, message)
    }

    /**
     * 清除中间引用
     */
    fun release() {
        // release() never sets released itself, so a repeated call finds both references already
        // null.
        if (!released) {
            if (bridgeRef != null) {
                bridgeRef!!.clear()
                bridgeRef = null
            }
            if (contextRef != null) {
                contextRef!!.clear()
                contextRef = null
            }
            // Anything stored through setData is lost after release.
            data = null
        }
    }

    /**
     * 获取绑定的Presenter
     * @return
     */
    private val bridge: IModelPresenterBridge?
        get() = if (bridgeRef == null) null else bridgeRef!!.get()

    /**
     * 添加订阅至UI
     */
    fun addDisposable(disposable: Disposable) {
        // With no live bridge the disposable is handed to no presenter.
        val bridge = bridge
        bridge?.addDisposable(disposable)
    }
    /**
     * 标记为true时release()不再清除引用
     */

    fun setReleased(released: Boolean) {
        this.released = released
    }

    /**
     * 清除用户Session
     */
    private fun clearUserSession(wrapper: Wrapper) {
        // Only codes 2017 and 2018 show the server message; every LOGIN reply still ends in
        // logout.
        if (wrapper.code == 2017 || wrapper.code == 2018) {
            showToast(wrapper.info)
        }
        UserInfoMgr.logout()
    }

    private fun handleRelogin(wrapper: Wrapper) {
        UserInfoMgr.logout(forbiddenLogin = true)
        UserInfoMgr.showForbidLoginDialog(wrapper.info)
    }
}
