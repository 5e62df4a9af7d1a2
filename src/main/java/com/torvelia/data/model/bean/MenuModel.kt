/*
 * Holds a menu entry's display name and an Int icon resource value.
 */
package com.torvelia.data.model.bean

class MenuModel(var name: String, var icon_res: Int) {
}
