/*
 * Confirm and cancel callbacks for sharing to a chat.
 */
package com.torvelia.base.abs

interface IShareToChatAction {
    fun onConfirm()
    fun cancel()
}
