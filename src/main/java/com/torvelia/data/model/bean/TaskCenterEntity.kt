/*
 * Serializable holder for a nullable icon URL that defaults to empty.
 */
package com.torvelia.data.model.bean

import java.io.Serializable

class TaskCenterEntity(var icon_url: String? = ""): Serializable{
}
