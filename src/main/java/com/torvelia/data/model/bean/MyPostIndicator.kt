package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

/**
 * 我的帖子， 互动的帖子的检索条件
 */
class MyPostIndicator : QueryIndicator() {

    /**
     * 用户id
     */
    var uid: String = ""

    /**
     * 游戏 id
     */
    var game_id: String = ""
}
