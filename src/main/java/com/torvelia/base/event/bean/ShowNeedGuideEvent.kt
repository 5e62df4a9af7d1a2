/*
 * Serializable class with no fields, so an instance carries only its type.
 */
package com.torvelia.base.event.bean

import java.io.Serializable

class ShowNeedGuideEvent : Serializable
