/*
 * Binds a list of game channel rows, each a category or letter heading above a three-column grid
 * of games, and keeps that list in step with edit mode and follow events. convertItem works out
 * each row's title, letter and spacer visibility from the row and its neighbours, and gives each
 * row's inner grid a GameChannelItemAdapter. For the "我的频道" row it attaches the single
 * ItemTouchHelper held in mItemTouchHelper, so a long press in edit mode starts a drag that
 * reorders that row's groupList in place and sets orderChanged. toggleMainstreamGroup flips
 * editMode and removes or reinserts the "趋于主流" row. onFollowEvent adds a followed game to the
 * "我的频道" row at index 0, or puts a cancelled one back into its letter group.
 */
package com.torvelia.content.adapter

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.event.FollowGameEvent
import com.torvelia.content.R
import com.torvelia.data.model.bean.GameChannelEntity
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.library.util.StringExpandUtil
import java.util.Collections

/**
 * Description: 基础游戏内容Adapter
 */
class GameChannelAdapter : JBaseAdapter<GameChannelEntity>(R.layout.adapter_game_channel) {

    //     是否处于编辑状态
    private var editMode = false

    //     是否修改了我的频道树结构
    private var orderChanged = false

    //     拖拽相关
    private var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * Both this hook and bindItem go through convertItem, so a row is drawn the same way whichever
     * base-adapter hook runs.
     */
    override fun convert(
        holder: JBaseViewHolder,
        item: GameChannelEntity
    ) {
        convertItem(holder, item)
    }

    override fun bindItem(holder: JBaseViewHolder, item: GameChannelEntity) {
        convertItem(holder, item!!)
    }

    /**
     * convertItem reads this to pass edit mode to each inner grid adapter, and the long-press
     * listener reads it at press time to decide whether a drag may start.
     */
    fun isEditMode(): Boolean = editMode

    /**
     * May be null, and it is replaced each time the "我的频道" row is bound, so callers should not
     * hold on to the returned instance.
     */
    fun getItemTouchHelper(): ItemTouchHelper? {
        return mItemTouchHelper
    }

    /**
     * Within this class only onMove calls this, always with true, so clearing the flag is left to
     * the caller.
     */
    fun setOrderChanged(changed: Boolean) {
        orderChanged = changed
    }

    fun isOrderChanged() = orderChanged

    protected fun convertItem(
        holder: JBaseViewHolder,
        item: GameChannelEntity
    ) {
        // Neighbours are looked up by adapterPosition so that the 全部游戏 choice here gives the same
        // result as getCategoryAt does for a raw position.
        val next = getItem(holder.adapterPosition + 1)
        val last = getItem(holder.adapterPosition - 1)
        // A row with no category opens the "全部游戏" section in two cases: the row before it has a
        // category and the row after it has none, or it is the first row. A missing neighbour
        // is null. With rows [我的频道, 趋于主流, A, B], row A gets the title
        // and row B does not.
        val startAllGame: Boolean =
            (TextUtils.isEmpty(item.game_category) && TextUtils.isEmpty(next?.game_category) && !TextUtils.isEmpty(
                last?.game_category
            )) || (TextUtils.isEmpty(item.game_category) && last == null)
        // An empty category that does not start the section leaves gameCategory empty, and the
        // title below is then hidden.
        val gameCategory = if (startAllGame) "全部游戏" else item.game_category
        //分类标题
        holder.itemView.findViewById<TextView>(R.id.tvTitle).apply {
            text = gameCategory
            visibility = if (!TextUtils.isEmpty(text)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        //趋于主流标记
        holder.itemView.findViewById<ImageView>(R.id.iv_adapter_hot_flag).apply {
            visibility = if ("趋于主流" == item.game_category) View.VISIBLE else View.GONE
        }
        //字母分隔
        holder.itemView.findViewById<TextView>(R.id.tvLetter).apply {
            text = item.letter
            // The letter header appears only when the row has a letter and at least one game, so a
            // letter group that has been emptied loses its header.
            visibility =
                if (!TextUtils.isEmpty(text) && (item.groupList?.size ?: 0) > 0) View.VISIBLE else View.GONE
        }
        holder.itemView.findViewById<View>(R.id.viewLine3).apply {
            // This line is the inverse of the letter: it shows on category rows and is hidden on
            // letter rows.
            visibility = if (!TextUtils.isEmpty(item.letter)) View.GONE else View.VISIBLE
        }
        holder.itemView.findViewById<RecyclerView>(R.id.groupList).apply {
            visibility = if ((item.groupList?.size ?: 0) > 0) View.VISIBLE else View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.tv_space1).apply {
            // Shown only when a row has both a title and a letter.
            visibility =
                if (!TextUtils.isEmpty(gameCategory) && !TextUtils.isEmpty(item.letter)) View.VISIBLE else View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_space).apply {
            // This reads the visibilities set just above, so it must stay after them; the spacer
            // is hidden only when the letter, the line and the title are all gone.
            visibility = if (holder.itemView.findViewById<TextView>(R.id.tvLetter).visibility == View.GONE &&
                holder.itemView.findViewById<View>(R.id.viewLine3).visibility == View.GONE &&
                holder.itemView.findViewById<TextView>(R.id.tvTitle).visibility == View.GONE
            ) View.GONE else View.VISIBLE
        }
        //分类游戏列表
        if (holder.itemView.findViewById<RecyclerView>(R.id.groupList).adapter == null) {
            // The inner adapter is created once per item view; a recycled holder keeps its adapter
            // and only gets edit mode and data refreshed in the else branch.
            holder.itemView.findViewById<RecyclerView>(R.id.groupList).layoutManager =
                GridLayoutManager(mContext, 3)
            holder.itemView.findViewById<RecyclerView>(R.id.groupList).adapter =
                GameChannelItemAdapter().apply {
                    setEditMode(editMode)
                    setNewData(item.groupList)
                }
            if (isMyChannel(item.game_category)) {
                // The old helper is detached and dropped so that the one built below captures this
                // row's item and holder, and no longer drives another grid.
                mItemTouchHelper?.attachToRecyclerView(null)
                mItemTouchHelper = null
            }
        } else {
            (holder.itemView.findViewById<RecyclerView>(R.id.groupList).adapter as GameChannelItemAdapter).apply {
                setEditMode(editMode)
            }
            (holder.itemView.findViewById<RecyclerView>(R.id.groupList).adapter as GameChannelItemAdapter).apply {
                setNewData(item.groupList)
            }
            if (isMyChannel(item.game_category)) {
                mItemTouchHelper?.attachToRecyclerView(null)
                mItemTouchHelper = null
            }
        }


        // A helper built here while binding another row captures that row's item, but its
        // callbacks check isMyChannel, so it moves nothing; it is only attached further down, for
        // the "我的频道" row.
        if (mItemTouchHelper == null) {
            mItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

                }

                // The inner grid uses GridLayoutManager, so its cells can be dragged in all four
                // directions; other managers get vertical drags only. The swipe flag is 0, which
                // is why onSwiped stays empty.
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    val layoutManger = recyclerView?.layoutManager
                    return when (layoutManger) {
                        is GridLayoutManager -> {
                            val dragFlag =
                                ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
                            val swipeFlag = 0
                            makeMovementFlags(dragFlag, swipeFlag)
                        }
                        else -> {
                            val dragFlag =
                                ItemTouchHelper.UP or ItemTouchHelper.DOWN
                            val swipeFlag = 0
                            makeMovementFlags(dragFlag, swipeFlag)
                        }
                    }

                }

                // The dragged game is moved by adjacent swaps: from 1 to 4 it swaps (1,2), (2,3),
                // (3,4), so the game ends at 4 and games 2 to 4 each shift back one. true is
                // returned even when nothing moved.
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    if (isMyChannel(item.game_category)) {
                        val fromPosition = viewHolder!!.adapterPosition
                        val toPosition = target!!.adapterPosition
                        if (fromPosition < toPosition) {
                            (fromPosition until toPosition).forEach {
                                Collections.swap(item.groupList!!, it, it + 1)
                            }
                        } else {
                            (fromPosition downTo toPosition + 1).forEach {
                                Collections.swap(item.groupList!!, it, it - 1)
                            }
                        }
                        setOrderChanged(true)
                        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.groupList)
                        (recyclerView.adapter as GameChannelItemAdapter).notifyItemMoved(fromPosition, toPosition)
                    }
                    return true
                }

                // Drags start only through startDrag in the long-press listener below, never from
                // the helper's own long-press detection.
                override fun isLongPressDragEnabled(): Boolean = false

                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    if (isMyChannel(item.game_category)) {
                        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                            // Highlights the picked cell; clearView sets it back to transparent
                            // once the drag ends.
                            viewHolder?.itemView?.setBackgroundColor(Color.LTGRAY)
                        }
                        super.onSelectedChanged(viewHolder, actionState)
                    }
                }

                override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                    if (isMyChannel(item.game_category)) {
                        viewHolder.itemView.setBackgroundColor(0x00000000)
                        super.clearView(recyclerView, viewHolder)
                    }
                }
            })
        }

        if (isMyChannel(item.game_category)) {
            // Attaches the current helper to this row's grid so that startDrag can act on its
            // cells.
            mItemTouchHelper?.attachToRecyclerView(holder.itemView.findViewById<RecyclerView>(R.id.groupList))
            (holder.itemView.findViewById<RecyclerView>(R.id.groupList).adapter as GameChannelItemAdapter).setItemLongClickListener(
                object : GameChannelItemAdapter.OnItemLongClickListener {
                    override fun onItemLongClick(helper: JBaseViewHolder) {
                        // Checks isEditMode when the press happens, so a toggle takes effect even
                        // before the row is bound again.
                        if ("我的频道" == item.game_category && isEditMode()) {
                            mItemTouchHelper?.startDrag(helper)
                        }
                    }
                })
        }
    }

    /**
     * 是否展示为我的频道
     */
    fun isMyChannel(category: String) =
        "我的频道" == category

    /**
     * 切换编辑状态
     */
    fun toggleMainstreamGroup(list: ArrayList<GameInfo>?) {
        // Entering edit mode takes out the "趋于主流" row; leaving it rebuilds that row from list.
        editMode = !editMode
        if (editMode) {
            // If more than one row matches, the last index wins; -1 means no match and nothing is
            // removed.
            var mainStreamPosition = -1
            mData?.run {
                forEachIndexed { index, gameChannelEntity ->
                    if ("趋于主流" == gameChannelEntity.game_category) {
                        mainStreamPosition = index
                    }
                }
            }
            if (mData.size > mainStreamPosition && mainStreamPosition > -1) {
                mData.removeAt(mainStreamPosition)
                notifyDataSetChanged()
            }
        } else {
            // When list is null or empty, or mData is empty, no row is added back and only the
            // mode flips.
            if (list != null && list.isNotEmpty() && mData != null && mData.size > 0) {
                var entity = GameChannelEntity()
                entity.run {
                    game_category = "趋于主流"
                    groupList = list
                }
                // The row goes first when "我的频道" is missing or empty, otherwise at index 1 right
                // after it: [我的频道, A] becomes [我的频道, 趋于主流, A].
                if (isMyChannelEmpty()) {
                    mData.add(0, entity)
                } else {
                    if (mData.isNotEmpty()) {
                        mData.add(1, entity)
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * follow is compared as a string with the event's type constants; any other value changes
     * nothing.
     */
    fun onFollowEvent(info: GameInfo?, follow: String) {
        if (mData != null && mData.size > 0 && info != null) {
            //关注
            if (follow == FollowGameEvent.getTypeFollow().toString()) {
                // The game is appended only when row 0 is a non-empty "我的频道"; if row 0 is an empty
                // "我的频道", a new "我的频道" row is put in front of it instead.
                if (mData[0].groupList != null && mData[0].groupList?.size ?: 0 > 0 && mData[0].game_category == "我的频道") {
                    info.run {
                        // The passed GameInfo itself is changed, so the caller's object also ends
                        // up marked as mine and moved to "我的频道".
                        is_my = true
                        game_category = "我的频道"
                    }
                    mData[0].groupList?.apply {
                        // contains uses GameInfo equality, so a game already present is not added
                        // twice.
                        if (!contains(info)) {
                            add(info)
                        }
                    }
                } else {
                    val entity = GameChannelEntity()
                    val groupList = arrayListOf<GameInfo>()
                    info.run {
                        is_my = true
                        game_category = "我的频道"
                    }
                    groupList.add(info)
                    entity.run {
                        game_category = "我的频道"
                        this.groupList = groupList
                    }
                    mData.add(0, entity)
                }

                notifyDataSetChanged()
            }
            //取消关注
            if (follow == FollowGameEvent.TYPE_CANCEL.toString()) {
                // Row 0 is dropped only when it is "我的频道" with a non-null but empty list.
                if (mData[0].groupList != null && mData[0].groupList?.size ?: 0 == 0 && mData[0].game_category == "我的频道") {
                    mData.removeAt(0)
                    notifyDataSetChanged()
                }
                var flag = -1
                var lastIndex = -1
                // lastIndex ends at the last special row, or at the last letter group that sorts
                // before the game's letter. With [我的频道, A, C] and first_letter B: 我的频道 gives 0, A
                // gives 1, and C doesn't count, so the new B group is inserted at 2.
                mData.forEachIndexed { index, gameChannelEntity ->
                    if (gameChannelEntity.letter == info.first_letter) {
                        gameChannelEntity.groupList?.add(info)
                        flag = index
                        notifyItemChanged(index)
                    } else if ("我的频道" == gameChannelEntity.game_category ||
                        "趋于主流" == gameChannelEntity.game_category ||
                        info.first_letter!! > gameChannelEntity.letter!!
                    ) {
                        //记录排在该字母之前的最后一个分组位置
                        lastIndex = index
                    }

                }
                // A new group is made only when no row has the game's letter and some row sorts
                // before it; otherwise nothing is inserted.
                if (flag < 0) {
                    if (mData.isNotEmpty() && lastIndex > -1) {
                        try {
                            val gameChannelEntity = GameChannelEntity()
                            gameChannelEntity.apply {
                                letter = info.first_letter
                            }
                            val list = arrayListOf<GameInfo>()
                            list.add(info)
                            gameChannelEntity.apply {
                                groupList = list
                            }
                            mData.add(lastIndex + 1, gameChannelEntity)
                            notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * 我的频道是否为空
     */
    fun isMyChannelEmpty(): Boolean {
        // The result is true when the list is empty, row 0 is not "我的频道", or its game list is null
        // or empty.
        return if (mData == null || mData.isEmpty() || mData[0].game_category != "我的频道") {
            true
        } else {
            mData[0].groupList?.size == 0 || mData[0].groupList == null
        }
    }

    /**
     * 先定位对应位置判断字母分隔是否为空
     */
    fun hasEmptyLetterGroup(letter: String?): Boolean {
        // An empty or null letter gives false without any search; otherwise the first row with
        // that letter and no games gives true.
        if (mData.isNotEmpty() && !TextUtils.isEmpty(letter)) {
            mData.forEach {
                if (it.letter == letter && (it.groupList == null || it.groupList?.size == 0)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 获取我的频道可见游戏的游戏id
     */
    fun getMyChannelIds(): String {
        // Only the game_id of each game in a non-empty "我的频道" row at index 0 is joined by
        // StringExpandUtil.listToString; in any other case the result is an empty string.
        if (mData != null && mData.size > 0 && mData[0].groupList != null && mData[0].groupList?.size ?: 0 > 0 && mData[0].game_category == "我的频道") {
            val game_list = mutableListOf<String?>()
            mData[0].groupList?.forEach {
                game_list.add(it?.game_id)
            }
            return StringExpandUtil.listToString(game_list)
        }
        return ""
    }

    /**
     * Uses the same 全部游戏 rule as convertItem but takes a raw position; a missing row gives an
     * empty string.
     */
    fun getCategoryAt(position: Int): String {
        val entity = getItem(position)
        val category: String = entity?.game_category ?: ""
        val next = getItem(position + 1)
        val last = getItem(position - 1)
        val startAllGame: Boolean =
            (TextUtils.isEmpty(entity?.game_category) && TextUtils.isEmpty(next?.game_category) && !TextUtils.isEmpty(
                last?.game_category
            )) || (TextUtils.isEmpty(entity?.game_category) && last == null)
        return if (startAllGame) "全部游戏" else category
    }
}
