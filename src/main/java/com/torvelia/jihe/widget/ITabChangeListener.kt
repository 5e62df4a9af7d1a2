package com.torvelia.jihe.widget

/**
 * Told by BottomTabView which tab the user chose.
 */
interface ITabChangeListener {
    fun onTabChanged(position: Int)
}
