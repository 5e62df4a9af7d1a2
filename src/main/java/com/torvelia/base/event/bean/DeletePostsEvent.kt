/*
 * Mutable holder of one post id string, empty until assigned.
 */
package com.torvelia.base.event.bean

class DeletePostsEvent {
    var deletePostsId = ""
}
