/*
 * Single callback fired when sharing finishes, so the UI can update.
 */
package com.torvelia.base.abs

/**
 *@describe: 分享回调接口，通知UI更新
 */

interface IShareCallBack {
    fun onShareComplete()
}
