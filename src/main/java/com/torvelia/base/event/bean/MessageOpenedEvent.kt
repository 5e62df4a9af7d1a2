/*
 * Mutable holder for a single tab position that starts at zero.
 */
package com.torvelia.base.event.bean

class MessageOpenedEvent {
    var messageTabPosition = 0
}
