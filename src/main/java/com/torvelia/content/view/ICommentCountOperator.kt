/*
 * Notifies that a comment was added or removed but passes no count, so implementers keep any count
 * themselves.
 */
package com.torvelia.content.view

interface ICommentCountOperator {

    fun onCommentAdded()

    fun onCommentRemoved()
}
