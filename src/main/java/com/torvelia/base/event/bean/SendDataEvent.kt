/*
 * Carries an optional SendData and a keyboard flag, true by default, as serializable data.
 */
package com.torvelia.base.event.bean

import com.torvelia.data.model.bean.comment.SendData
import java.io.Serializable

data class SendDataEvent(var sendData: SendData? = null, var nullNeedShowKeyBoard: Boolean = true) : Serializable
