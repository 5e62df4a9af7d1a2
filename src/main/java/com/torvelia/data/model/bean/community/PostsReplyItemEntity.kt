/*
 * Reply entity that adds nothing to CommentBean except its own type.
 */
package com.torvelia.data.model.bean.community

import com.torvelia.data.model.bean.comment.CommentBean

class PostsReplyItemEntity : CommentBean() {
}
