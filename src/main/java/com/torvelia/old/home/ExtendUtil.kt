package com.torvelia.old.home

/**
 * 值为 "1" 时返回 true
 */
fun isTrueFlag(state: String?): Boolean {
    // Null and any value other than exactly "1", such as "true", give false.
    return state != null && state == "1"
}
