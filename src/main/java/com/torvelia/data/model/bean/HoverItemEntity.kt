/*
 * Pairs an optional value with letters settable only via setTitleLetter.
 */
package com.torvelia.data.model.bean

class HoverItemEntity<T> {
    var value: T? = null
    var letters: String? = null
        private set

    fun setTitleLetter(letters: String) {
        this.letters = letters
    }
}
