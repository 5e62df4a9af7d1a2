// EventBus event of the popups: the home screen shows its shadow line while one is open (show) and hides it after.
package com.torvelia.base.event.bean

import java.io.Serializable

class ShadowEvent(val show: Boolean) : Serializable
