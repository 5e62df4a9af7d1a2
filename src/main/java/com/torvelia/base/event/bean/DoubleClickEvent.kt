/*
 * Empty class that declares no fields, methods or interfaces.
 */
package com.torvelia.base.event.bean

class DoubleClickEvent
