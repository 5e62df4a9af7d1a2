/*
 * Implements every callback method with an empty body, so a subclass overrides only the events it
 * handles before registering with JDownloadListener.addCallBack.
 */
package com.torvelia.base.download

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

/**
 * description:使用空实现的[JDownloadCallBack]
 */
open class SimpleDownloadCallBack : JDownloadCallBack {
    /**
     * Called from JDownloadListener.taskStart for each registered callback.
     */
    override fun onTaskStart(task: DownloadTask) {
    }

    override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
    }

    /**
     * JDownloadListener skips this for a non-root activity or hidden fragment, so overrides must
     * not rely on seeing every increment.
     */
    override fun progress(task: DownloadTask, increaseBytes: Long, taskSpeed: SpeedCalculator) {
    }

    /**
     * JDownloadListener does not forward blockEnd or progressBlock to its callbacks.
     */
    override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {
    }

    override fun progressBlock(task: DownloadTask, blockIndex: Int, increaseBytes: Long, blockSpeed: SpeedCalculator) {
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?,
                                taskSpeed: SpeedCalculator) {
    }
}
