/*
 * Immutable data class pairing mid with a data string; equality compares both.
 */
package com.torvelia.base.event.bean

data class ModuleEditEvent(val mid: String, val data: String)
