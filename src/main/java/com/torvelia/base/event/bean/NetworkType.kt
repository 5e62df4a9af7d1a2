// EventBus event posted by SystemEventReceiver when connectivity changes, carrying the network type at that moment.
package com.torvelia.base.event.bean

import com.blankj.utilcode.util.NetworkUtils
import java.io.Serializable

class NetworkType(val type: NetworkUtils.NetworkType) : Serializable
