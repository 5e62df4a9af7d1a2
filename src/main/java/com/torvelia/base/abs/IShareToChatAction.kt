package com.torvelia.base.abs

/**
 * Callbacks for sending to chat or cancelling it.
 */
interface IShareToChatAction {
    fun onSendToChat()
    fun cancel()
}
