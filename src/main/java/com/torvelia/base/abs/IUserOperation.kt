package com.torvelia.base.abs

/**
 * Actions of the user operation popup: report, and the block toggle.
 */
interface IUserOperation {
    /**
     * 举报
     */
    fun onReport()

    /**
     * 拉黑或取消拉黑
     */
    fun onUnfollow()
}
