/*
 * Serializable class with no fields or methods.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

class GotoTopEvent : Serializable
