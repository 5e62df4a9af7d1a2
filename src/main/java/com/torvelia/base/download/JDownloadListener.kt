/*
 * Serves as the single okdownload listener that tasks are enqueued with, fanning each event out to
 * the callbacks registered through addCallBack and removeCallBack. Start, info-ready and end
 * events reach every callback. Progress skips a callback that is an activity not at task root or a
 * fragment not user-visible. Connect and block events are dropped. After a completed task it also
 * starts installing the file, unless the task's package tag equals one fixed name.
 */
package com.torvelia.base.download

import com.blankj.utilcode.util.AppUtils
import com.torvelia.base.R
import com.torvelia.base.activity.JBaseActivity
import com.torvelia.base.fragment.JBaseFragment
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

/**
 * description:下载过程中的一系列监听
 */
object JDownloadListener : DownloadListener4WithSpeed() {

    /**
     * A HashSet, so adding the same callback twice still delivers each event once; callbacks stay
     * referenced here until removeCallBack or clear.
     */
    private val callbacks = HashSet<JDownloadCallBack>()

    fun addCallBack(call: JDownloadCallBack) {
        callbacks.add(call)
    }

    fun removeCallBack(call: JDownloadCallBack) {
        callbacks.remove(call)
    }

    fun clear() {
        callbacks.clear()
    }

    override fun taskStart(task: DownloadTask) {
        callbacks.forEach {
            it.onTaskStart(task)
        }
    }

    /**
     * 第一次请求的数据的回调
     */
    override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
        callbacks.forEach {
            it.infoReady(task, info, fromBreakpoint, model)
        }
    }

    /**
     * 连接
     */
    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {

    }

    /**
     * 下载时的数据回调
     */
    override fun progress(task: DownloadTask, increaseBytes: Long, taskSpeed: SpeedCalculator) {
        callbacks.forEach {
            // Suppressed callbacks miss these increments, so any running total they keep falls
            // behind; they still receive taskEnd.
            if (it is JBaseActivity<*, *> && !it.isTaskRoot ||
                it is JBaseFragment<*, *> && !it.userVisibleHint) {

            } else {
                it.progress(task, increaseBytes, taskSpeed)
            }
        }
    }

    /**
     * 下载结束时的回调
     */
    override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?,
                                taskSpeed: SpeedCalculator) {
        callbacks.forEach {
            it.taskEnd(task, cause, e, taskSpeed)
        }
        // The tag is the package name set by JDownloadOperator before enqueue; the install runs
        // only after every callback has seen the end event.
        if (cause == EndCause.COMPLETED && task.getTag(R.id.Sm) != "com.useless.package") {
            AppUtils.installApp(task.file, "com.torvelia.base.provider")
        }
    }

    override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {
    }

    override fun connectEnd(task: DownloadTask, responseCode: Int, blockIndex: Int,
                                   responseHeaderFields: Map<String, List<String>>) {
    }

    override fun progressBlock(task: DownloadTask, blockIndex: Int,  increaseBytes: Long, blockSpeed: SpeedCalculator) {
    }
}
