/*
 * Base MVP fragment that inflates its layout once, keeps that root view for the fragment's whole
 * life, and hands setup to subclasses through a fixed chain of hooks. On first creation,
 * onCreateView inflates the layout, attaches eventGroup, and runs onBeforeViewCreated,
 * onContentViewCreated, initContent and onFragmentReady in that order. Once the root exists, it
 * only calls onViewReused. Presenter creation and status bar work go through eventGroup, and
 * clicks are filtered before they reach the subclass's onViewClick.
 */
package com.torvelia.base.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.ColorInt
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.torvelia.base.R
import com.torvelia.base.abs.IDefaultMaster
import com.torvelia.base.activity.JBaseActivity
import com.torvelia.base.getContextColor
import com.torvelia.base.unite.JDefaultContextGroupEvent
import com.torvelia.base.view.JBaseView
import com.torvelia.library.util.ViewExpandUtil

@Suppress("IMPLICIT_CAST_TO_ANY")
abstract class JBaseFragment<V : JBaseView, P : MvpPresenter<V>> :
        MvpFragment<V, P>(), View.OnClickListener, IDefaultMaster {

    /**
     * Kept after the framework destroys the fragment's view, so a later onCreateView returns this
     * same tree instead of inflating a new one.
     */
    private var rootView: View? = null
    protected open val eventGroup: JDefaultContextGroupEvent = JDefaultContextGroupEvent()

    /**
     * The concrete subclass type is passed to eventGroup, so a subclass that replaces eventGroup
     * also changes how its presenter is built.
     */
    override fun createPresenter(): P = eventGroup.createPresenter(javaClass)

    /**
     * getContentView2 throws when called before onCreateView has inflated the root, so check this
     * first.
     */
    protected fun hasRootView(): Boolean = rootView != null

    /**
     * 描述：需要使用Fragment的view的时候进行调用
     */
    fun getContentView2(): ViewGroup = rootView as ViewGroup

    @SuppressLint("InflateParams")
    @CallSuper
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        if (!isRootViewAttached()) {
            rootView = inflater.inflate(getLayoutId(), container, false)
            // 通过反射提前写入Fragment的mView字段
            val viewField = Fragment::class.java.getDeclaredField("mView")
            viewField.isAccessible = true
            // The framework sets mView only after onCreateView returns; writing it now lets
            // getView() return the root inside the hooks below.
            viewField.set(this, rootView)
            eventGroup.attachMaster(this)
            onBeforeViewCreated()
            onContentViewCreated(rootView!!)
            initContent()
            onFragmentReady()
        } else {
            // Reuse skips every setup hook, so work done in onContentViewCreated or
            // onFragmentReady is not repeated.
            onViewReused()
        }
        return rootView
    }


    @CallSuper
    protected open fun onBeforeViewCreated() {}

    @CallSuper
    protected open fun onViewReused() {}

    @CallSuper
    open fun onContentViewCreated(parent: View) {}

    private fun isRootViewAttached(): Boolean = rootView != null

    open fun isLazyLoadEnabled(): Boolean = false



    val isHostActivityReady: Boolean
        get() {
            val activity = activity
            // The host must be a JBaseActivity or the cast throws; a detached fragment yields
            // false.
            return activity?.run {
                (activity as JBaseActivity<*, *>).hasToolbar()
            } ?: false
        }


    /**
     * 描述：设置状态栏颜色
     *
     * @param color such as @color/white
     */
    fun setStatusBarColor(@ColorInt color: Int) {
        // Throws when the fragment has no activity.
        eventGroup.setStatusBarColor(activity!!, color)
    }


    /**
     * 当fragment及富容器生产完毕，可以开始进行其他操作的回调
     */
    @CallSuper
    open fun onFragmentReady() {}

    open fun isTransparentStatusBar() = false

    open val primaryColor: Int
        @ColorInt
        get() = getContextColor(context!!, R.color.colorPrimary)


    open fun getFragmentName(): CharSequence {
        return javaClass.simpleName
    }




    /**
     * 布局id，由子类覆写
     */
    @LayoutRes
    abstract fun getLayoutId(): Int


    override fun onClick(v: View) {
        // 防止一段时间连续点击
        if (ViewExpandUtil.isFastClick(v)) return
        onViewClick(v)
    }


    /**
     * 需要自行设置点击事件的
     */
    protected abstract fun onViewClick(v: View)

    /**
     * 是否可见
     */
    @CallSuper
    open fun onVisibilityChanged(visible: Boolean) {
    }

    @CallSuper
    open fun onScrollProgress(progress: Float) {
    }


    /**
     * 针对容器增加一个顶部padding
     */
    open fun addTopPadding(topPadding: Int) {
        val wrapper = getContentView2()
        // The padding adds to the current top value, so calls accumulate: a top of 8 plus 24 gives
        // 32, and a second call with 24 gives 56.
        wrapper.setPadding(
                wrapper.paddingLeft, wrapper.paddingTop + topPadding, wrapper.paddingRight,
                wrapper.paddingBottom
        )
    }

}
