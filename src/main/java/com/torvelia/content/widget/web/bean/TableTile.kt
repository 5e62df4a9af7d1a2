/*
 * Holds a tile's name and its pozInScreen position as mutable data-class fields.
 */
package com.torvelia.content.widget.web.bean

data class TableTile(var name: String, var pozInScreen: Int)
