/*
 * Loads a game community page through CommunityGameMode and reshapes each header-and-posts
 * response before it reaches sendListData. On the first page it may splice in a live-room row.
 * Whenever posts exist it adds one placeholder entry, flagged as an ad with an empty ShareInfo. It
 * also reports the summed item height to the view through updateFollowState. Later pages get only
 * the placeholder, at the default position. The first-page flag comes from the queryIndicator that
 * loadData also uses.
 */
package com.torvelia.jihe.community.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.bean.CommunityGameQueryIndicator
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.data.model.bean.community.GameCommunityHeaderInfo
import com.torvelia.data.model.bean.community.LiveRoomData
import com.torvelia.data.model.bean.community.PostsItemWithLiveRoom
import com.torvelia.jihe.community.model.CommunityGameMode
import com.torvelia.jihe.community.view.ICommunityPlayingGameFragmentView
import com.torvelia.network.bean.RootWrapper

class CommunityPlayingGameFragmentPresenter :
    BasePostsItemPresenter<ICommunityPlayingGameFragmentView>() {


    private val queryIndicator: QueryIndicator = CommunityGameQueryIndicator()
    private val gameMode: CommunityGameMode = getModel(CommunityGameMode::class.java)

    override fun getQueryIndicator(): QueryIndicator {
        return queryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        if (query is CommunityGameQueryIndicator) {
            gameMode.requestGameCommunity(query)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun sendRootData(what: Int, d: RootWrapper<*, *>) {
        super.sendRootData(what, d)
        when (what) {
            //头部信息和帖子列表
            -16777216 -> {
                val header = d.data.obj as GameCommunityHeaderInfo
                val postsList = d.data.list as List<InvDataEntity>
                // Sum of getItemHeight over the received posts. It grows by the live-room row's
                // height below and is then passed to updateFollowState.
                var initialOffset = 0
                postsList.forEach {
                    initialOffset += it.getItemHeight()
                }
                if (queryIndicator.isFirstPage) {
                    //待插入的数据
                    val liveRoomList = header.liveRoomList
                    val list = postsList.toMutableList()
                    if (hasLiveRoomData(liveRoomList, list)) {
                        val item = PostsItemWithLiveRoom().apply {
                            this.liveRoomList = liveRoomList?.toMutableList()
                        }
                        val insertIndex = getInsertIndex(list)
                        list.add(insertIndex, item)
                        initialOffset += item.getItemHeight()
                    }
                    // Computed after the live-room row is in the list, so that row counts toward
                    // the list size used here.
                    val placeholderIndex = getInsertIndex(list, true)
                    insertPlaceholderItem(list, placeholderIndex)
                    // Called before sendListData and followed by showLoadingState. It passes true
                    // here and false for later pages.
                    ifViewAttached {
                        it.updateFollowState(initialOffset, true)
                    }
                    sendListData(what, list)
                    ifViewAttached {
                        it.showLoadingState()
                    }
                } else {
                    val list = postsList.toMutableList()
                    insertPlaceholderItem(list)
                    ifViewAttached {
                        it.updateFollowState(initialOffset, false)
                    }
                    sendListData(what, list)
                }
            }
        }
    }

    /**
     * Does nothing on an empty list. It appends when index is at or past the end and otherwise
     * inserts at index. Example with the default 3: a two-item list gets the entry appended at 2,
     * and a ten-item list gets it at 3.
     */
    private fun insertPlaceholderItem(list: MutableList<InvDataEntity>, index: Int = 3) {
        if (list.size > 0) {
            val item = InvDataEntity(share_info = ShareInfo(), isAd = true)
            if (list.size < index + 1) {
                list.add(item)
            } else {
                list.add(index, item)
            }
        }
    }


    private fun getInsertIndex(list: List<InvDataEntity>, isForPlaceHolder: Boolean = false): Int {
        var offset = 0
        var isAllTopInfo = true
        list.forEach { item ->
            if (item.isTopContent()) {
                offset++
            } else {
                isAllTopInfo = false
            }
        }
        // Placeholder case: when some item is not top content, the target is three past the top
        // count, falling back to the last index on short lists. Example: ten items with two top
        // give 10 > 6, so 5, and five items with two top give 4. If all items are top, offset
        // equals the size and the entry is appended.
        if (isForPlaceHolder) {
            //占位Item
            if (!isAllTopInfo) {
                offset = if (list.size > offset + 1 + 3) {
                    offset + 3
                } else {
                    list.size - 1
                }
            }
        } else {
            //直播间Item
            if (!isAllTopInfo) {
                offset++
            }
        }
        return offset
    }

    private fun hasLiveRoomData(liveRoomList: List<LiveRoomData>?, list: List<InvDataEntity>) =
        !liveRoomList.isNullOrEmpty() && list.isNotEmpty()

    override fun getPageType(): Int {
        return 13
    }

    /**
     * 列数
     */
    fun getSpanCount(): Int {
        return 5
    }
}
