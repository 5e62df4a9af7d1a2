/*
 * Serializable class with no fields or methods, so instances carry no data.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

class ClosePageEvent : Serializable
