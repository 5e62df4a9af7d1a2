/*
 * Class with no properties; an instance carries nothing beyond its type.
 */
package com.torvelia.base.event.bean

class WebContentPagerFinishEvent
