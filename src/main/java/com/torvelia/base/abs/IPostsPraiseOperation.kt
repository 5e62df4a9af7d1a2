package com.torvelia.base.abs

/**
 * @describe:话题点赞接口
 */
interface IPostsPraiseOperation {
    /**
     * Returns the current praise count for a post.
     */
    fun getPraiseCount(): Int
}
