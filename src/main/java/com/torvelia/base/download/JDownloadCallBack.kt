/*
 * Adds a task-start event to the okdownload speed callback; JDownloadListener relays both to
 * registered callbacks.
 */
package com.torvelia.base.download

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

/**
 * description:下载过程中的回调
 */
interface JDownloadCallBack : Listener4SpeedAssistExtend.Listener4SpeedCallback {

    fun onTaskStart(task: DownloadTask)
}
