package com.torvelia.base.view

import com.torvelia.data.model.bean.CollectionEntity

/**
 * 底部评论栏操作接口
 */
interface IBottomCommentBlockOperation {
    /**
     * 收藏
     */
    fun onBlockCollected(collectionInfo: CollectionEntity)

    /**
     * 展开评论并定位ID
     */
    fun onBlockOpened()

    /**
     * 关闭评论
     */
    fun onBlockClosed()
}
