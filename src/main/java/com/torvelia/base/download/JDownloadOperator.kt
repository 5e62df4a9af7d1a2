/*
 * Decides what a download press does for a DownloadInfo: launch the installed app, install a
 * finished archive, cancel a running task, or enqueue a new one with JDownloadListener. Tasks are
 * rebuilt from the info on every call and queried through StatusUtil, so no task objects are kept
 * here.
 */
package com.torvelia.base.download

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.torvelia.base.R
import com.torvelia.base.showToast
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.model.bean.DownloadInfo
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo

/**
 * description:下载的操作
 */
object JDownloadOperator {

    /**
     * 获取下载状态
     */
    fun getStatus(task: DownloadTask): StatusUtil.Status = StatusUtil.getStatus(task)

    /**
     * Builds a fresh task only to query status; building also creates the parent directory if it
     * is missing.
     */
    fun getStatus(info: DownloadInfo): StatusUtil.Status =
        StatusUtil.getStatus(buildDownloadTask(info))

    /**
     * 获取断点信息
     */
    fun getBreakpointInfo(task: DownloadTask): BreakpointInfo? = StatusUtil.getCurrentInfo(task)

    fun getBreakpointInfo(info: DownloadInfo): BreakpointInfo? {
        return getBreakpointInfo(buildDownloadTask(info))
    }

    /**
     * 启动下载。已安装且无新版本时直接打开应用；否则构建下载任务并检查下载状态，如果下载成功进行安装，正在下载取消下载，其余情况开始下载
     */
    fun startTask(info: DownloadInfo) {
        // An installed app without a newer version is just launched; with a newer version the flow
        // falls through to install or download.
        if (InfoCache.isInstalled(info.packageName)) {
            if (!info.hasNewerVersion) {
                AppUtils.launchApp(info.packageName)
                return
            }
        }
        var task = buildDownloadTask(info)
        val status = getStatus(task)
        // reDownload skips installing the existing completed file.
        if (status == StatusUtil.Status.COMPLETED && !info.reDownload) {
            if (!InfoCache.isApkBroken(info.packageName, task.file!!.absolutePath)) {
                AppUtils.installApp(task.file, "com.torvelia.base.provider")
                return
            }
            showToast("apk文件已损坏！")
            // Clearing passIfComplete and rebuilding makes the next enqueue download again instead
            // of treating the damaged file as done; status stays COMPLETED, so the else branch
            // below runs.
            info.passIfComplete = false
            task = buildDownloadTask(info)
        }

        // Pressing again while a task runs or waits stops it.
        if (status == StatusUtil.Status.RUNNING || status == StatusUtil.Status.PENDING) {
            task.cancel()
        } else {
            if (!NetworkUtils.isConnected()) {
                showToast("网络异常，请查看网络设置")
                return
            }

            if (task.url.isEmpty()) {
                showToast("下载地址不合法")
                return
            }
            // JDownloadListener.taskEnd reads this tag to decide whether to install.
            task.addTag(R.id.Sm, info.packageName)
            if (!NetworkUtils.isWifiConnected()) {
                // Off Wi-Fi the task is enqueued only from the dialog's click callback.
                DialogUtils.showMobileDataWarning(ActivityUtils.getTopActivity(), object : IDialogClick() {
                    override fun onClick() {
                        task.enqueue(JDownloadListener)
                    }
                })
            } else {
                task.enqueue(JDownloadListener)
            }
        }
    }

    /**
     * 构建下载的[DownloadTask]，文件名为文件名+版本名
     */
    fun buildDownloadTask(info: DownloadInfo): DownloadTask {
        val parent = FileUtils.isFileExists(info.parentPath)
        if (!parent) {
            FileUtils.createOrExistsDir(info.parentPath)
        }
        // The name is fileName + versionName, e.g. "app" and "1.2" give "app1.2", so each version
        // gets its own file; progress callbacks come at most every 800 ms.
        return DownloadTask.Builder(info.fileUrl, FileUtils.getFileByPath(info.parentPath))
            .setFilename(info.fileName + info.versionName)
            .setPassIfAlreadyCompleted(info.passIfComplete)
            .setMinIntervalMillisCallbackProcess(800)
            .build()
    }
}
