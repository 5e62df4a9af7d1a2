/*
 * Base activity that adds runtime permission requests with per-permission callbacks, optional
 * EventBus and download-listener registration, a toolbar double-click hook and back-press handling
 * on top of JBaseActivity. A request method stores the caller's PCallback in permissionCallbacks
 * under the permission name. It then calls a check function from the dispatcher file, which either
 * calls the granted method at once or asks the system. The system's answer comes back through
 * onRequestPermissionsResult and onPermissionsResultCheck. The granted or denied method looks up
 * the stored callback, fires it and removes the entry, while onCreate and onDestroy use the two
 * open flags to pair registration with removal.
 */
package com.torvelia.base.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import com.torvelia.base.download.JDownloadListener
import com.torvelia.base.event.bean.DoubleClickEvent
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView
import com.torvelia.vendor.UmengStatisticsMgr
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.torvelia.base.download.JDownloadCallBack
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * Typical Description：事件回调基本页面
 * 1. 事件响应如按钮事件
 * 2. 权限动态申请
 * 3. Event事件上报
 */
@RuntimePermissions
abstract class JEventBackActivity<V : JBaseView, P : JBasePresenter<V>> : JBaseActivity<V, P>(), JDownloadCallBack {

    /**
     * Describe：
     * 权限申请的回调接口
     */
    interface PCallback {

        /**
         * Runs when the permission is already held or the user grants it; for a permission already
         * held it runs synchronously inside the request call itself.
         */
        fun onGranted()  //同意申请

        /**
         * Runs when the user refuses the request; it is not reached for a permission that is
         * already held, because the check then goes straight to the granted handler.
         */
        fun onDenied()  //拒绝申请
    }

    /**
     * Describe：
     * 权限申请的适配器
     * 1. 可根据选择重写
     */
    open class PCallbackAdapter : PCallback {
        /**
         * Empty defaults let a subclass override only the outcome it cares about.
         */
        override fun onGranted() {
        }

        override fun onDenied() {
        }
    }

    /**
     * Pending callbacks keyed by permission name, one slot per permission, so a second request for
     * the same permission before the first answer replaces the earlier callback; each granted or
     * denied handler clears its slot after firing.
     */
    private val permissionCallbacks: HashMap<String, PCallback> = HashMap()

    /**
     * Describe:
     * 申请某个权限
     * @param [call] 确认权限后的回调函数
     */
    fun requestStoragePermission(call: PCallback) {
        // The callback must be stored before the check, because the check can call
        // onWriteExternalStorageGranted straight away and that method reads this entry.
        permissionCallbacks[Manifest.permission.WRITE_EXTERNAL_STORAGE] = call
        writeExternalStorageWithPermissionCheck()
    }

    /**
     * Describe:
     * 权限请求成功执行方法
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onWriteExternalStorageGranted() {
        // Reached both from the immediate check and from the system result; the entry is removed
        // afterwards, so a later call without a new request finds no callback and the ?. call does
        // nothing.
        permissionCallbacks[Manifest.permission.WRITE_EXTERNAL_STORAGE]?.onGranted()
        permissionCallbacks.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Describe:
     * 权限请求失败执行方法
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onWriteExternalStorageDenied() {
        permissionCallbacks[Manifest.permission.WRITE_EXTERNAL_STORAGE]?.onDenied()
        permissionCallbacks.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Describe:
     * 申请某个权限
     * @param [call] 确认权限后的回调函数
     */
    fun requestPhoneStatePermission(call: PCallback) {
        permissionCallbacks[Manifest.permission.READ_PHONE_STATE] = call
        // Same flow as storage, using request code 1 for the phone-state permission.
        readPhoneStateWithPermissionCheck()
    }

    /**
     * Describe:
     * 权限请求成功执行方法
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    fun onReadPhoneStateGranted() {
        // Fire then remove, so each stored callback is used at most once.
        permissionCallbacks[Manifest.permission.READ_PHONE_STATE]?.onGranted()
        permissionCallbacks.remove(Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Describe:
     * 权限请求失败执行方法
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    fun onReadPhoneStateDenied() {
        permissionCallbacks[Manifest.permission.READ_PHONE_STATE]?.onDenied()
        permissionCallbacks.remove(Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Describe:
     * 申请某个权限
     * @param [call] 确认权限后的回调函数
     */
    fun requestCameraPermission(call: PCallback) {
        permissionCallbacks[Manifest.permission.CAMERA] = call
        // Same flow again, using request code 0 for the camera permission.
        cameraWithPermissionCheck()
    }

    /**
     * Describe:
     * 权限请求成功执行方法
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun onCameraGranted() {
        permissionCallbacks[Manifest.permission.CAMERA]?.onGranted()
        permissionCallbacks.remove(Manifest.permission.CAMERA)
    }

    /**
     * Describe:
     * 权限请求失败执行方法
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraDenied() {
        permissionCallbacks[Manifest.permission.CAMERA]?.onDenied()
        permissionCallbacks.remove(Manifest.permission.CAMERA)
    }

    /**
     * Describe:
     * 申请某个权限
     * @param [call] 确认权限后的回调函数
     */
    fun requestPermission(permission: String, call: PCallback) {
        permissionCallbacks[permission] = call
        readSmsWithPermissionCheck()
    }

    /**
     * Describe:
     * 权限请求成功执行方法
     */
    @NeedsPermission(Manifest.permission.READ_SMS)
    fun onReadSmsGranted() {
        // Removal happens only inside let, that is only when a callback was stored; with no entry
        // there is nothing to remove.
        permissionCallbacks[Manifest.permission.READ_SMS]?.let {
            it.onGranted()
            permissionCallbacks.remove(Manifest.permission.READ_SMS)
        }
    }

    /**
     * Describe:
     * 权限请求失败执行方法
     */
    @OnPermissionDenied(Manifest.permission.READ_SMS)
    fun onReadSmsDenied() {
        permissionCallbacks[Manifest.permission.READ_SMS]?.onDenied()
        permissionCallbacks.remove(Manifest.permission.READ_SMS)
    }

    /**
     * Describe:是否需要开启注册eventBus
     * 1. 默认开启
     * 2. 可根据情况选择使用
     */
    open fun isEventBusEnabled(): Boolean {
        // Returning false skips both register in onCreate and unregister in onDestroy; the value
        // must stay the same for the activity's whole lifetime so the two calls pair up.
        return true
    }

    /**
     * Describe:是否需要开启下载监听器
     * 1. 默认关闭
     * 2. 可根据情况选择使用
     */
    open fun isDownloadListenerEnabled(): Boolean {
        // Returning true adds this activity, as a JDownloadCallBack, to JDownloadListener in
        // onCreate and removes it in onDestroy, so the empty download methods below can be
        // overridden to receive events.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isDownloadListenerEnabled()) {
            JDownloadListener.addCallBack(this)
        }
        if (isEventBusEnabled()) {
            // EventBus rejects a subscriber without any @Subscribe method;
            // onEventToolBarDoubleClick supplies one, so registering this class always has a
            // target.
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isDownloadListenerEnabled()) {
            //移除观察者
            JDownloadListener.removeCallBack(this)
        }
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Routing uses only requestCode; the permissions array is not passed on, so the code alone
        // decides which granted or denied handler runs.
        onPermissionsResultCheck(requestCode, grantResults)
    }

    /** 监听是否下载任务的方法*/
    ///////////////////////////////////////////////////////////////////////////
    // OkDownload的监听方法
    ///////////////////////////////////////////////////////////////////////////

    override fun onTaskStart(task: DownloadTask) {

    }

    /**
     * Each download callback is empty here; a subclass that enables isDownloadListenerEnabled
     * overrides the ones it needs.
     */
    override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {

    }

    override fun infoReady(task: DownloadTask, info: BreakpointInfo, connected: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {

    }

    override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {

    }

    override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {

    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?, taskSpeed: SpeedCalculator) {

    }

    ///////////////////////////////////////////////////////////////////////////
    // EventBus的接受事件
    ///////////////////////////////////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventToolBarDoubleClick(event: DoubleClickEvent) {
        // Every registered activity receives the same event, so only the one whose window
        // currently has focus reacts.
        if (hasWindowFocus()) {
            Logger.d("class is on the top of task root!!")
            onToolbarDoubleClicked()
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    open fun onToolbarDoubleClicked() {}

    override fun onBackPressed() {
        // When dismissPopupWindow returns true the press stops here, with no navigation and no
        // back tracking.
        if (!presenter.dismissPopupWindow()) {
            super.onBackPressed()
            // The back action is reported with the full class name, after the default handling has
            // run.
            UmengStatisticsMgr.trackBack(applicationContext, javaClass.name)
        }
    }
}
