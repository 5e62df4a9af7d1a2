/*
 * Base for MVP activities built on Mosby. The presenter, toolbar and status bar come from a
 * JDefaultContextGroupEvent, and a subclass may replace it by overriding getContextGroupEvent.
 * onCreate runs a fixed chain of hooks: injectRouteParams, data-binding layout inflation, context
 * group attach with setupView, initContent, then onDataReady, so subclasses fill in those hooks
 * rather than onCreate. Touches are watched so the soft keyboard hides when a tap lands outside
 * the focused EditText. Clicks are filtered for fast repeats before reaching onViewClick,
 * getResources pins the font scale, and a sent-topic event shows a success dialog.
 */
package com.torvelia.base.activity

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.torvelia.base.R
import com.torvelia.base.abs.IDefaultMaster
import com.torvelia.base.event.bean.SendTopicEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.showSendPostsSuccessDialog
import com.torvelia.base.unite.JDefaultContextGroupEvent
import com.torvelia.library.util.ViewExpandUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description: Activity基础抽象实现类,子类都应该实现该类下
 *
 */
abstract class JBaseActivity<V : MvpView, P : MvpPresenter<V>>
    : MvpActivity<V, P>(), View.OnClickListener, IDefaultMaster {


    /**
     * 初始化 布局资源 LayoutId
     */
    protected abstract fun getLayoutId(): Int


    // <editor-fold defaultState="collapsed" desc="DATA BINDING">

    /**
     * context group event
     */
    private val defaultContextGroupEvent = JDefaultContextGroupEvent()

    /**
     * Every presenter, toolbar and status bar call in this class goes through this. Mosby asks for
     * the presenter during super.onCreate, so an override must not rely on state that is set
     * later.
     */
    protected open fun getContextGroupEvent(): JDefaultContextGroupEvent {
        return defaultContextGroupEvent
    }

    /**
     * Stays null when inflation through DataBindingUtil throws; setBindingVariable then does
     * nothing.
     */
    private var binding: ViewDataBinding? = null

    override fun createPresenter(): P {
        // Passes the concrete runtime class, not this base class, to the context group's factory.
        return getContextGroupEvent().createPresenter(javaClass)
    }

    /**
     * 是否允许当前Activity进行初始化布局和接下来的处理
     * @return Boolean
     */
    open fun isInitAllowed() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 可以根据具体的条件去判断是否允许当前Activity初始化布局
        if (!isInitAllowed()) {
            // With init refused, the activity finishes and none of the hooks below run.
            finish()
        } else {
            // Runs before the layout is set, so route parameters are available to every later
            // hook.
            injectRouteParams()
            // An inflation failure is only printed: binding stays null and the hooks below still
            // run.
            try {
                binding = DataBindingUtil.setContentView<ViewDataBinding>(this, getLayoutId())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Attaches the context group and calls setupView before initContent, so views bound in
            // setupView are ready there.
            initContextGroup()
            initContent()
            onDataReady()
        }
    }

    /**
     * 在初始化布局之前调用,由各子类进行实现
     */
    protected open fun injectRouteParams() {
    }

    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="LIFECYCLE METHOD">

    /**
     * 初始化上下文群
     */
    private fun initContextGroup() {
        // attach master to context
        getContextGroupEvent().attachMaster(this)
        // setup view for subclasses
        setupView(getContentRoot())
    }


    /**
     * 获取content根布局
     * @return ViewGroup
     */
    fun getContentRoot() = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup

    /**
     * 获取content根布局的child
     * @return ViewGroup
     */
    fun getContentView2(): ViewGroup = getContentRoot().getChildAt(0) as ViewGroup

    /**
     * 默认执行bindView
     */
    open fun setupView(parent: View) {
    }


    /**
     * 设置DataBinding数据
     * @param variableId Int
     * @param value Object
     */
    protected fun setBindingVariable(variableId: Int, value: Any) {
        // Does nothing when binding is null, for example after inflation failed in onCreate.
        binding?.setVariable(variableId, value)
    }

    /**
     *在{@link #onCreate(Bundle)}方法的最后调用,类似于onPostCreate,
     * 这样可以让其他子类方便地加载其他内容
     */
    open fun onDataReady() {
    }

    /**
     * 是否需要进行透明状态栏处理
     * @return Boolean
     */
    open fun isTranslucentStatus() = false

    /**
     * Lets the context group release the toolbar it holds.
     */
    fun releaseContext() {
        getContextGroupEvent().releaseToolBar()
    }

    /**
     * Resolves colorPrimary through the getContextColor helper; a subclass can supply another
     * primary color.
     */
    open fun getPrimaryColor() =
            getContextColor(this, R.color.colorPrimary)

    /**
     * Delegates to the context group, passing this activity along with the color.
     */
    open fun setStatusBarColor(color: Int) {
        getContextGroupEvent().setStatusBarColor(this, color)
    }

    open fun isStatusBarEnabled() = true

    /**
     * 是否由上下文群创建ToolBar
     */
    open fun hasToolbar() = false

    open fun getWhiteColor() = getContextColor(this, R.color.white)


    open fun getContext(): Context = this
    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="HANDLE VIEW ACTION">

    override fun onClick(v: View) {
        // Repeated fast clicks are filtered out. onViewClick runs only for clicks that
        // pass.
        if (!ViewExpandUtil.isFastClick(v)) {
            onViewClick(v)
        }
    }

    /**
     * 设置title最高执行权
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // The framework title is always set, but the toolbar is only updated for a non-null title,
        // so null leaves the toolbar text unchanged.
        title?.let {
            getContextGroupEvent().getToolBar().setTitle(title)
        }
    }


    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="HANDLE KEY EVENTS">

    open fun onMenuItemClick(item: MenuItem) {}

    protected abstract fun onViewClick(v: View)
    // </editor-fold>

    private var lastTouchX = -1
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared again on ACTION_UP; both are -1
     * until the first touch.
     */
    private var lastTouchY = -1


    /**
     * Runs the keyboard check on every touch before normal dispatch and never consumes the event
     * itself, so views still receive all touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {

                // Stores where the gesture started, because a drag can begin inside the EditText
                // and end outside it.
                lastTouchX = ev.rawX.toInt()
                lastTouchY = ev.rawY.toInt()
            }

            MotionEvent.ACTION_UP -> {
                // The focused view may be any view, and only an EditText is handled.
                val editText = window.peekDecorView().findFocus()
                // Optional view with id NU; a gesture that starts inside it keeps the keyboard
                // open.
                val messageInput = window.peekDecorView().findViewById<View>(R.id.NU)
                if (editText != null && editText is EditText) {
                    // A tag under Sn set to false opts this EditText out of auto-hide; a missing
                    // tag or true keeps the default behavior.
                    val autoHideKeyboard = editText.getTag(R.id.Sn) as Boolean?
                    if (autoHideKeyboard != null && !autoHideKeyboard) {
                        // Opted out, so the event is dispatched at once, outside the try used at
                        // the end of this method.
                        return super.dispatchTouchEvent(ev)
                    } else {
                        //获得输入框的左上角坐标
                        val location = intArrayOf(0, 0)
                        editText.getLocationOnScreen(location)
                        // The hit area is the EditText grown by 10dp above and below. Example: at
                        // screen y 500 with height 100 and 3x density (30px), it spans y 470 to
                        // 630.
                        val editRect = Rect(location[0], location[1] - ConvertUtils.dp2px(10f), location[0] + editText.width, location[1] + editText.height + ConvertUtils.dp2px(10f))
                        val inputRect: Rect?
                        if (messageInput != null) {
                            val rect = intArrayOf(0, 0)
                            messageInput.getLocationOnScreen(rect)
                            // The message input area is grown by 10dp above its top edge only.
                            inputRect = Rect(rect[0], rect[1] - ConvertUtils.dp2px(10f), rect[0] + messageInput.width, rect[1] + messageInput.height)
                        } else {
                            inputRect = null
                        }
                        // True when the gesture began inside the message input area, which blocks
                        // the hide below.
                        val shouldHiddenKeyboard = inputRect != null && inputRect.contains(lastTouchX, lastTouchY)
                        // Hides only when all of these hold: neither the down point nor the up
                        // point lies in the EditText area, the subclass does not skip, and the
                        // gesture did not start in the message input. For an EditText tagged
                        // "down", the release must also not be below its top edge. Example:
                        // EditText spanning y 470 to 630, tap down and up at y 800, no tags: every
                        // check passes and the keyboard hides.
                        if (!editRect.contains(lastTouchX, lastTouchY) && !editRect.contains(ev.rawX.toInt(), ev.rawY.toInt()) && !shouldSkipKeyboardHide(ev) && !shouldHiddenKeyboard
                                && (editText.tag != "down" || !(ev.rawY > location[1]))) {
                            //当手指抬起的位置在EditText外，则视为点击软键盘外，隐藏软键盘
                            val rootView = getContentRoot()
                            // 通过反射通知KeyboardStatusListener键盘已收起
                            if (rootView.tag?.javaClass?.simpleName == "KeyboardStatusListener") {
                                val statusListener = rootView.tag!!
                                // getDeclaredField and getDeclaredMethod throw if these names are
                                // not declared on the tag's classes, and nothing in this method
                                // catches that.
                                val keyboardShowingListener = statusListener.javaClass.getDeclaredField("keyboardShowingListener")
                                keyboardShowingListener.isAccessible = true
                                val listener = keyboardShowingListener.get(statusListener)
                                val onKeyboardShowing = listener.javaClass.getDeclaredMethod("onKeyboardShowing", Boolean::class.java)
                                onKeyboardShowing.isAccessible = true
                                onKeyboardShowing.invoke(listener, false)
                            }
                            // Hides the soft keyboard through the focused EditText after the
                            // listener has been told.
                            KeyboardUtil.hideKeyboard(editText)
                        }
                    }
                }
            }
        }
        // Any Throwable from normal dispatch is printed, and the touch is reported as not handled
        // by returning false.
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }


    /**
     * Hook for subclasses to keep the keyboard open for a given release event; the default never
     * skips.
     */
    protected open fun shouldSkipKeyboardHide(ev: MotionEvent): Boolean {
        return false
    }


    /**
     * 是否启用Activity原生动画效果
     * @return Boolean
     */
    open fun isAnimationEnabled() = true

    /**
     * @param statusBarHeight 状态栏高度
     */
    open fun resetContentViewWithStatusSpace(statusBarHeight: Int) {
    }


    //-------------------------- Override LIFECYCLE ---------------------------------------


    override fun onStart() {
        super.onStart()
        // Cancels any toast still showing when this activity starts.
        ToastUtils.cancel()
    }


    /**
     *fix the Android auto increase font size issue
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        // setToDefaults sets fontScale to 1, and because this runs on every getResources call,
        // each resource lookup re-applies it.
        val newConfig = Configuration()
        newConfig.setToDefaults()// resets to the original font size
        resources.updateConfiguration(newConfig, resources.displayMetrics)
        return resources
    }

    //-------------------------- Subscribes MESSAGE EVENT BUS ---------------------------------------

    /**
     * 订阅话题数据改变的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageDataChange(event: SendTopicEvent) {
        // EventBus delivers this on the main thread and forwards it to an open hook, so subclasses
        // can change the reaction without touching the subscription.
        onTopicSent(event)
    }

    open fun onTopicSent(event: SendTopicEvent) {
        // Default reaction to a sent topic: show the success dialog over this activity.
        showSendPostsSuccessDialog(this)
    }


}
