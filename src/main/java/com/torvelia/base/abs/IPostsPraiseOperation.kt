package com.torvelia.base.abs

/**
 * @describe:话题点赞接口
 */
interface IPostsPraiseOperation {
    /**
     * Page type of this presenter, sent as PraiseTopicEvent.type.
     */
    fun getPageType(): Int
}
