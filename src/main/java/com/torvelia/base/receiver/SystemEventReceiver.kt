// Receiver JHomeActivity registers for connectivity changes: posts the new network type on EventBus, where the video controllers re-check the network.
package com.torvelia.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.blankj.utilcode.util.NetworkUtils
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.NetworkType

class SystemEventReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            EventProxy.postNetworkType(NetworkType(NetworkUtils.getNetworkType()))
        }
    }
}
