/*
 * Paged query keyed by relation_id; init sets type to 1, which clear() later resets to -1.
 */
package com.torvelia.base.indicator

class CommentQuery : QueryIndicator() {
    var relation_id: String = ""

    init{
        this.type = 1
    }
}
