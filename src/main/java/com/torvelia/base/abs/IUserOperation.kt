package com.torvelia.base.abs

/**
 * Follow and unfollow actions.
 */
interface IUserOperation {
    /**
     * 关注
     */
    fun onFollow()

    /**
     * 取消关注
     */
    fun onUnfollow()
}
