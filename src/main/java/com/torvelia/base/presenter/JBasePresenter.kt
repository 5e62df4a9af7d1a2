/*
 * Base MVP presenter that lazily creates and caches one model per class, collects Rx disposables
 * and holds an optional popup window. Each model is built by reflection with this presenter passed
 * in as its IModelPresenterBridge, whose callbacks at the bottom are empty defaults for subclasses
 * to override. destroy ties the pieces together: it clears the disposables and releases every
 * cached model, so a getModel call after destroy builds a fresh instance.
 */
package com.torvelia.base.presenter

import android.content.Context
import android.widget.PopupWindow
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.JGlobalModel
import com.torvelia.network.bean.RootWrapper
import com.torvelia.network.bean.Wrapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * presenter基类
 * 约定使用rx
 * model层不在presenter层实例化，通过getModel获取，
 */
abstract class JBasePresenter<V : JBaseView> : MvpBasePresenter<V>(), IModelPresenterBridge {

    /**
     * popupWindow
     */
    private var popupWindow: PopupWindow? = null

    private val disposables = CompositeDisposable()

    /**
     * Cache keyed by the model class's fully qualified name, so each model class has at most one
     * instance per presenter until destroy.
     */
    private val models = mutableMapOf<String, JBaseModel>()

    protected fun setPopupWindow(popupWindow: PopupWindow?) {
        this.popupWindow = popupWindow
    }

    protected fun getPopupWindow(): PopupWindow? = popupWindow

    /**
     * Calls the base teardown first, then disposes pending Rx work and releases the cached models.
     */
    open override fun destroy() {
        super.destroy()
        clearDisposables()
        clearModels()
    }

    open fun dismissPopupWindow(): Boolean {
        // Returns true only when a popup was set and is currently showing, so callers can tell
        // whether this call dismissed anything.
        if (popupWindow != null && popupWindow?.isShowing!!) {
            popupWindow?.dismiss()
            return true
        }
        return false
    }

    @Deprecated(
            "don't invoke this normally",
            ReplaceWith("view?.getContext()")
    )
    protected fun getViewContext(): Context? {
        return (view as JBaseView?)?.getContext()
    }

    override fun addDisposable(dispose: Disposable) {
        disposables.add(dispose)
    }

    /**
     * clear disposes every added Disposable but leaves the container usable, so addDisposable
     * still works after this call.
     */
    open fun clearDisposables() {
        disposables.clear()
    }

    private fun clearModels() {
        // Each model gets setReleased(false) before release; the map is then emptied so the next
        // getModel builds a new instance.
        models.forEach {
            it.value.setReleased(false)
            it.value.release()
        }
        models.clear()
    }

    fun <T : JBaseModel> getModel(clz: Class<out T>): T {
        // Two calls with the same class return the same object. The first call builds it through
        // the class's public constructor taking an IModelPresenterBridge, and getConstructor
        // throws NoSuchMethodException if there is none.
        val model = if (models.containsKey(clz.name)) {
            models[clz.name]
        } else {
            val cons = clz.getConstructor(IModelPresenterBridge::class.java)
            val newModel = cons.newInstance(this)
            //标记一下用完后回收
            newModel.setReleased(true)
            models[clz.name] = newModel
            newModel
        }
        // Unchecked cast; the stored instance was created from clz itself, so it is of the
        // requested type.
        return model as T
    }

    fun loadGlobalModel() {
        // Creates a new JGlobalModel on each call and does not put it in the models map, so
        // clearModels never releases it.
        JGlobalModel(this).uploadDeviceInfo()
    }

    /**
     * Empty defaults; subclasses override only the callbacks they need.
     */
    override fun sendRootData(code: Int, d: RootWrapper<*, *>) {}

    override fun onData(code: Int, d: Any) {}

    override fun onDataWithExtra(code: Int, d: Any, extra: Any?) {}

    override fun sendListData(code: Int, d: List<Any>) {}

    override fun onMessage(code: Int, message: String?) {}

    override fun onNotice(code: Int, message: String?) {}

    override fun onEvent(code: Int) {}

    override fun onObjectEvent(code: Int, event: Any?) {}

    override fun sendErrorData(code: Int, d: Throwable) {}

    override fun onErrorWithExtra(code: Int, d: Throwable, extra: Any?) {}

    override fun onWrapperData(code: Int, w: Wrapper, extra: Any?) {}
}
