/*
 * Maps each of four permissions to a fixed request code and provides the check-then-request and
 * result-dispatch steps used by JEventBackActivity. A check function calls the activity's granted
 * method directly when the permission is already held, and otherwise asks the system with that
 * permission's code. When the answer arrives, onPermissionsResultCheck picks the branch by code
 * and calls the granted or denied method. The codes 0 to 3 must stay distinct, since the code is
 * the only thing that ties a result to its request.
 */
package com.torvelia.base.activity

import android.Manifest
import android.support.v4.app.ActivityCompat
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 0 to 3, one per permission; onPermissionsResultCheck matches results against these
 * same constants, so changing one here changes the routing too.
 */
private const val CAMERA_REQUEST_CODE = 0

private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

private const val readPhoneStateRequestCode = 1

private val readPhoneStatePermissions = arrayOf(Manifest.permission.READ_PHONE_STATE)

private const val readSmsRequestCode = 2

private val readSmsPermissions = arrayOf(Manifest.permission.READ_SMS)

private const val writeStorageRequestCode = 3

private val writeStoragePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun <V : JBaseView, P : JBasePresenter<V>>
        JEventBackActivity<V, P>.writeExternalStorageWithPermissionCheck() {
    // Immediate path: with the permission already held, the granted handler runs synchronously and
    // no system dialog or result callback follows.
    if (PermissionUtils.hasSelfPermissions(this, *writeStoragePermissions)) {
        onWriteExternalStorageGranted()
    } else {
        // Asynchronous path: the answer arrives later in onRequestPermissionsResult with code 3
        // and is routed back by onPermissionsResultCheck.
        ActivityCompat.requestPermissions(this, writeStoragePermissions, writeStorageRequestCode)
    }
}

fun <V : JBaseView, P : JBasePresenter<V>>
        JEventBackActivity<V, P>.readPhoneStateWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *readPhoneStatePermissions)) {
        onReadPhoneStateGranted()
    } else {
        ActivityCompat.requestPermissions(this, readPhoneStatePermissions, readPhoneStateRequestCode)
    }
}

fun <V : JBaseView, P : JBasePresenter<V>>
        JEventBackActivity<V, P>.cameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *cameraPermissions)) {
        onCameraGranted()
    } else {
        ActivityCompat.requestPermissions(this, cameraPermissions, CAMERA_REQUEST_CODE)
    }
}

fun <V : JBaseView, P : JBasePresenter<V>>
        JEventBackActivity<V, P>.readSmsWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *readSmsPermissions)) {
        onReadSmsGranted()
    } else {
        // Code 2 brings the answer back to the SMS branch of onPermissionsResultCheck.
        ActivityCompat.requestPermissions(this, readSmsPermissions, readSmsRequestCode)
    }
}

fun <V : JBaseView, P : JBasePresenter<V>>
        JEventBackActivity<V, P>.onPermissionsResultCheck(requestCode: Int, grantResults: IntArray) {
    // A code outside 0 to 3, such as one from a request made elsewhere in the activity, matches no
    // branch and is ignored.
    when {
        requestCode == writeStorageRequestCode -> {
            // Each request asks for a single permission, so grantResults normally carries one
            // entry and that result decides granted versus denied.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onWriteExternalStorageGranted()
            } else {
                onWriteExternalStorageDenied()
            }
        }
        requestCode == readPhoneStateRequestCode -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onReadPhoneStateGranted()
            } else {
                onReadPhoneStateDenied()
            }
        }
        requestCode == CAMERA_REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onCameraGranted()
            } else {
                onCameraDenied()
            }
        }
        requestCode == readSmsRequestCode -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onReadSmsGranted()
            } else {
                onReadSmsDenied()
            }
        }
    }
}
