/*
 * Query conditions for a post's detail, holding the reply ordering and the post id.
 */
package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

/**
 * 帖子详情的检索条件
 */
class PostsDetailIndicator : QueryIndicator() {
    var order_type =0  //0时间序  1热门序
    var invi_id = ""   //帖子id
}
