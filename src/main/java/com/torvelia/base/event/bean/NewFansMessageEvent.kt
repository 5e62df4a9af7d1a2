/*
 * Empty class with no fields or members, so instances differ only by identity.
 */
package com.torvelia.base.event.bean

class NewFansMessageEvent
