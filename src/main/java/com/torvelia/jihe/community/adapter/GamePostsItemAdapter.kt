/*
 * Renders a mixed game feed whose row kind comes from each entry's itemType: 0 is a section title,
 * 1 a post, 2 a live-room strip and 3 an ad. convert binds each row by its type and then calls
 * updateDivider, which sizes and colours the row's divider from the type of the next entry. Rows
 * are removed by id, by entity or when an ad reports deletion. destroy releases the presenters of
 * bound ad rows and belongs to teardown.
 */
package com.torvelia.jihe.community.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.JMultiItemAdapter
import com.torvelia.base.getContextColor
import com.torvelia.base.view.OnDeleteAdListener
import com.torvelia.base.widget.PostsItemView
import com.torvelia.base.widget.ad.AdContainView
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.community.LiveRoomData
import com.torvelia.data.model.bean.community.PostsItemWithLiveRoom
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.activity.LiveRoomAdapter

class GamePostsItemAdapter : JMultiItemAdapter<InvDataEntity>() {

    var sharePagerType = -1
    /**
     * Read when the live-room "more" link is tapped rather than at bind time, so it may be set
     * after rows are bound.
     */
    var gameId = ""

    /*
     * 0-标题
     * 1-普通帖子
     * 2-直播间
     * 3-广告
     */
    init {
        addItemType(3, R.layout.item_posts_ad)
        addItemType(0, R.layout.item_game_posts_title)
        addItemType(1, R.layout.item_community_home_posts)
        addItemType(2, R.layout.item_game_posts_live_room)
    }

    override fun convert(helper: JBaseViewHolder, item: InvDataEntity) {
        when (item.itemType) {
            0 -> {
                // An empty title falls back to getMyContent, and the !! throws if that content is
                // null too.
                helper.setText(R.id.tv_game_posts_title, if (!TextUtils.isEmpty(item.title)) {
                    item.title
                } else {
                    item.getMyContent()!!
                })
                helper.addOnClickListener(R.id.game_posts_title_layout)
            }
            1 -> (helper.itemView as? PostsItemView)?.run {
                val imgClose = helper.getView<ImageView>(R.id.iv_posts_close)
                imgClose.setImageResource(R.drawable.ic_posts_close)
                // Here the close icon is always shown and registered, and bindData gets
                // allowGameRelative = false.
                bindData(item, findItemPosition(item), sharePagerType, allowGameRelative = false)
                helper.addOnClickListener(R.id.posts_user_layout)
                helper.addOnClickListener(R.id.posts_share_layout)
                helper.addOnClickListener(R.id.posts_comment_layout)
                helper.addOnClickListener(R.id.iv_posts_close)
            }
            2 -> {
                // Live-room rows bind only for a PostsItemWithLiveRoom; a null liveRoomList skips
                // the inner bind, so the nested list keeps the data it showed before.
                if (item is PostsItemWithLiveRoom) {
                    val liveRoomList = item.liveRoomList
                    liveRoomList?.let {
                        bindLiveRooms(helper, liveRoomList)
                    }
                    helper.getView<TextView>(R.id.tv_live_room_more).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            ARouter.getInstance().build("/community/live_room/activity")
                                    .withString("game_id", gameId)
                                    .navigation()
                        }
                    })
                }
            }
            3 -> (helper.itemView as? AdContainView)?.let {
                // The position is looked up when the ad reports deletion, not captured at bind, so
                // the entry is found at its current index even if earlier rows were removed.
                it.loadAd(4, object : OnDeleteAdListener {
                    override fun onAdDeleted() {
                        remove(findItemPosition(item))
                    }

                    override fun onAdDeleteCancelled() {
                    }
                })
            }
        }
        updateDivider(helper, item)
    }

    private fun bindLiveRooms(holder: JBaseViewHolder, list: MutableList<LiveRoomData>) {
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_live_room)
        // The layout manager and adapter are attached only once per list view. Later binds just
        // replace the data.
        var adapter = recyclerView.adapter as? LiveRoomAdapter
        if (adapter == null) {
            recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = LiveRoomAdapter(true)
            adapter.bindToRecyclerView(recyclerView)
        }
        adapter.setNewData(list)
    }


    //根据下一个item的类型设置当前item的分隔线
    private fun updateDivider(holder: JBaseViewHolder, entity: InvDataEntity) {
        // When getItem yields null, as for a row with no successor, nothing changes and the
        // divider keeps the size and colour it last had.
        val nextItem = getItem(findItemPosition(entity) + 1)
        nextItem?.run {
            val divider = when (entity.itemType) {
                0 -> {//分类标题
                    holder.getView<View>(R.id.game_posts_title_divider)
                }
                1 -> {//帖子item
                    holder.getView<View>(R.id.posts_divider)
                }
                else -> {//直播及其他item
                    // Ads and any other type also use live_room_divider; if the layout lacks that
                    // view, divider?.let skips the change.
                    holder.getView<View>(R.id.live_room_divider)
                }
            }
            // 不同类型的item之间用粗分隔线，同类型之间用细分隔线
            divider?.let {
                val layoutParams = it.layoutParams
                // A post followed by a post gets 1dp in the thin colour, while a post followed by
                // a title gets 4dp in the thick colour.
                layoutParams.height = ConvertUtils.dp2px(if (nextItem.itemType != entity.itemType) 4f else 1f)
                it.layoutParams = layoutParams
                it.setBackgroundColor(getContextColor(mContext, if (nextItem.itemType != entity.itemType) {
                    R.color.color_divider_thick
                } else {
                    R.color.color_divider_thin
                }))
            }
        }
    }


    fun removeItemByDataId(dataId: String) {
        data?.takeIf {
            it.isNotEmpty()
        }?.let {
            (0 until it.size).forEach { i ->
                if (it[i].invi_id.equals(dataId)) {
                    remove(i)
                    return
                }
            }
        }
    }

    fun removeItem(t: InvDataEntity) {
        val removeIndex = findItemPosition(t)
        // An index of -1 counts as not found, and nothing is removed.
        if (removeIndex != -1)
            remove(removeIndex)
    }

    fun destroy() {
        data.forEachIndexed { index, item ->
            val position = index + headerLayoutCount
            when (item.itemType) {
                3 -> {
                    // Any lookup that does not yield an AdContainView is skipped by the as? cast.
                    val ad = getViewByPosition(position, com.torvelia.content.R.id.ad_contain_view)
                    (ad as? AdContainView)?.destroyPresenter()
                }
            }
        }
    }


}
