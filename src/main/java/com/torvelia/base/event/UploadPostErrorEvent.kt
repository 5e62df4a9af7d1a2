/*
 * Event naming the load id of an upload that failed.
 */
package com.torvelia.base.event

import java.io.Serializable

class UploadPostErrorEvent(val loadId: String) : Serializable
