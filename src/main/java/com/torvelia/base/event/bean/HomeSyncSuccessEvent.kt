/*
 * Immutable holder of a single success string, with data-class equality.
 */
package com.torvelia.base.event.bean

data class HomeSyncSuccessEvent(val success: String)
