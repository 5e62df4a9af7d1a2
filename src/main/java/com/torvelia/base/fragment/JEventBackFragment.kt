/*
 * Adds EventBus and download-listener registration to the base fragment, tied to onCreate and
 * onDestroy, and turns a toolbar double-click event into an onToolbarDoubleClicked call. EventBus
 * registration is on by default and download callbacks are off. Subclasses decide each one by
 * overriding an open flag.
 */
package com.torvelia.base.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.torvelia.base.download.JDownloadCallBack
import com.torvelia.base.download.JDownloadListener
import com.torvelia.base.event.bean.DoubleClickEvent
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class JEventBackFragment<V : JBaseView, P : JBasePresenter<V>> :
        JBaseFragment<V, P>(), JDownloadCallBack {

    /**
     * These download callbacks are empty. Subclasses that turn on isDownloadListenerEnabled
     * override the ones they need.
     */
    override fun onTaskStart(task: DownloadTask) {}

    override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {}

    override fun progressBlock(
            task: DownloadTask,
            blockIndex: Int,
            currentOffset: Long,
            blockSpeed: SpeedCalculator
    ) {
    }

    override fun infoReady(
            task: DownloadTask,
            info: BreakpointInfo,
            resumed: Boolean,
            model: Listener4SpeedAssistExtend.Listener4SpeedModel
    ) {
    }

    override fun blockEnd(
            task: DownloadTask,
            blockIndex: Int,
            info: BlockInfo?,
            blockSpeed: SpeedCalculator
    ) {
    }

    override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            e: Exception?,
            taskSpeed: SpeedCalculator
    ) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and removing in onDestroy rely on isDownloadListenerEnabled and
        // isEventBusEnabled giving the same answer at both points. A changed answer leaves the
        // fragment registered, or removes a registration that never happened.
        if (isDownloadListenerEnabled())
            JDownloadListener.addCallBack(this)
        // EventBus rejects a subscriber with no @Subscribe methods; onEventToolBarDoubleClick
        // below keeps this class valid to register.
        if (isEventBusEnabled()) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isDownloadListenerEnabled())
            JDownloadListener.removeCallBack(this)
        if (isEventBusEnabled()) EventBus.getDefault().unregister(this)
    }


    open fun isDownloadListenerEnabled() = false

    /**
     * The default is true, so every subclass that does not override this is registered with
     * EventBus.
     */
    open fun isEventBusEnabled() = true

    /**
     * Delivered on the main thread to every registered fragment, including ones whose views are
     * gone, since registration lasts from onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventToolBarDoubleClick(event: DoubleClickEvent) {
        // Only a fragment marked visible whose activity has window focus reacts, so other
        // registered fragments ignore the same event.
        if (userVisibleHint) {
            val activity: FragmentActivity? = activity
            if (null != activity && activity.hasWindowFocus()) {
                onToolbarDoubleClicked()
            }
        }
    }

    /**
     * Empty by default; JBaseRefreshFragment scrolls its list to the top.
     */
    open fun onToolbarDoubleClicked() {}
}
