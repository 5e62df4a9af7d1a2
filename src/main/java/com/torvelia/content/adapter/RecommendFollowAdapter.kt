/*
 * Binds a mixed recommendation feed of posts, articles, recommended-user rows and ads into
 * RecyclerView rows, picking the layout and binding by each entity's itemType. Row clicks open
 * ARouter routes and report to an OnListClickListener, while share buttons build a Raider and pass
 * it through shareRaiderFrom to an IShowMoreClickListener. The host must set sharePagerType before
 * any share click, because -1 blocks sharing. The host then applies the results with togglePraise,
 * removeByDataId and the follow-status updaters, which change the local data in place and redraw
 * the whole list, and it calls destroy to release ad views.
 */
package com.torvelia.content.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.Constants
import com.torvelia.base.getContextColor
import com.torvelia.base.navigateTo
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.JMultiItemAdapter
import com.torvelia.base.adapter.reuse.IShowMoreClickListener
import com.torvelia.base.view.OnDeleteAdListener
import com.torvelia.base.widget.PostsItemView
import com.torvelia.base.widget.ad.AdContainView
import com.torvelia.content.R
import com.torvelia.content.widget.RecommendItemView
import com.torvelia.content.widget.videodetail.PileHeadLayout
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.RecomContentEntity

class RecommendFollowAdapter : JMultiItemAdapter<RecomContentEntity>() {

    /**
     * Callbacks to the host. Praise calls carry the post row's data_id, and onItemClick gets the
     * row's position at click time plus the post or article id.
     */
    interface OnListClickListener {
        fun onPraise(dataId: String)
        fun onUnpraise(dataId: String)
        fun onUserFollowChanged(userId: String, index: Int, parentPos: Int, followStatus: Int)
        fun onItemClick(position: Int, dataId: String)
    }

    /**
     * Receives share requests from shareRaiderFrom. While it is null, share clicks do nothing.
     */
    private var showMoreListener: IShowMoreClickListener? = null
    private var listener: OnListClickListener? = null
    /**
     * Created lazily on the first bind of a type 4 row and then reused by every such row, so it
     * only ever holds the list of the row bound most recently.
     */
    private var followUserAdapter: ItemFollowUserAdapter? = null

    /**
     * -1 means unset. shareRaiderFrom then refuses to share, and it throws when
     * Constants.isFlagOff() is true. The value 14 also changes the ad slot passed to loadAd.
     */
    var sharePagerType: Int = -1

    /**
     * Maps each itemType to a layout. Types 0 and 1 share the same layout.
     */
    init {
        addItemType(0, R.layout.auh)
        addItemType(5, R.layout.atK)
        addItemType(1, R.layout.auh)
        addItemType(2, R.layout.aun)
        addItemType(3, R.layout.aui)
        addItemType(4, R.layout.aum)
    }

    override fun convert(helper: JBaseViewHolder, item: RecomContentEntity) {
        when (item.itemType) {
            2 -> {
                val itemView = helper.itemView
                if (itemView is PostsItemView) {
                    // Type 2 rows must carry a non-null inv_data, or this line throws.
                    itemView.bindData(item.inv_data!!, findItemPosition(item), 0)
                    itemView.setOnClickListener {
                        ARouter.getInstance().build("/community/postsdetail/activity")
                                .withString("posts_id_detail", item.inv_data?.invi_id).navigation()
                        // findItemPosition runs when the click happens, not at bind time, so the
                        // reported position accounts for rows removed since the bind.
                        listener?.onItemClick(findItemPosition(item), item.inv_data?.invi_id!!)
                    }

                    helper.getView<View>(R.id.tv_point2).setOnClickListener {
                        runIfLoggedIn {
                            // An is_point value of 1 means the post is already praised, so the
                            // click undoes the praise.
                            if (item.inv_data?.is_point == 1) {
                                listener?.onUnpraise(item.data_id)
                            } else {
                                listener?.onPraise(item.data_id)
                            }
                        }
                    }
                    helper.getView<View>(R.id.iv_close2).setOnClickListener {
                        // Posts are shared as report type 5 with page type 1L. Ownership comes
                        // from isSelfEntity, so the more menu can tell whether the logged-in user
                        // wrote the post.
                        val raider = buildRaiderFrom(item.inv_data!!)
                        shareRaiderFrom(raider, 5,
                                1L,
                                findItemPosition(item), isSelfEntity(item.inv_data))
                    }
                }
                applyDivider(helper, item)
            }
            1 -> {
                val itemView = helper.itemView
                if (itemView is RecommendItemView) {
                    itemView.bindArticle(item.art_data!!)
                    helper.getView<View>(R.id.iv_close).setOnClickListener {
                        // apply changes the row's own art_data object, so sharePagerType and
                        // shareChatInfo stay stored on the list data after the click.
                        val raider = item.art_data!!.apply {
                            sharePagerType = this@RecommendFollowAdapter.sharePagerType
                            shareChatInfo = shareToChatInfo
                        }
                        // Articles are shared as type 1 with page type 2L, and the ownership flag
                        // is always false.
                        shareRaiderFrom(raider, 1,
                                2L,
                                findItemPosition(item), false)
                    }
                    itemView.setOnClickListener {
                        // type 2 is a video article, everything else opens the strategy page
                        if (item.art_data?.type != 2) {
                            ARouter.getInstance()
                                    .build("/content/activity/strategy")
                                    .withString("artId", item.art_data?.art_id)
                                    .navigation()
                        } else {
                            ARouter.getInstance()
                                    .build("/content/activity/video")
                                    .withString("artId", item.art_data?.art_id)
                                    .navigation()
                        }
                        listener?.onItemClick(findItemPosition(item), item.art_data?.art_id!!)
                    }
                }
                applyDivider(helper, item)
            }
            3 -> {
                val view: PileHeadLayout = helper.getView(R.id.anp)
                // good_users must be non-null for type 3 rows.
                view.setGoodUserHeads(item.good_users!!)
                helper.itemView.setOnClickListener {
                    navigateTo("/content/recommend/users/activity")
                }
            }
            4 -> {
                helper.getView<View>(R.id.aqO).setOnClickListener {
                    navigateTo("/content/recommend/users/activity")
                }
                val view: RecyclerView = helper.getView(R.id.ajY)
                // A new horizontal LinearLayoutManager is created on every bind, replacing any
                // manager left on a recycled view.
                val layoutManager = LinearLayoutManager(mContext,
                        LinearLayoutManager.HORIZONTAL, false)
                view.layoutManager = layoutManager
                // All type 4 rows share one ItemFollowUserAdapter. It is attached to the row's
                // RecyclerView on every bind, and each bind replaces its list with that row's
                // good_users and its listener with one for that row.
                if (followUserAdapter == null) {
                    followUserAdapter = ItemFollowUserAdapter()
                }
                followUserAdapter?.setListener(object : ItemFollowUserAdapter.OnListClickListener {
                    override fun onFollowClick(userId: String, followStatus: Int, index: Int) {
                        // The shared adapter's callback passes followStatus, adapterPosition
                        // and index in that order into the listener.
                        listener?.onUserFollowChanged(userId, followStatus, helper.adapterPosition, index)
                    }
                })
                view.adapter = followUserAdapter
                followUserAdapter?.setNewData(item.good_users)
            }
            5 -> {
                val itemView = helper.itemView
                if (itemView is AdContainView) {
                    // For example, sharePagerType 14 gives 1, and any other value, including the
                    // default -1, gives 3.
                    val position: Int = if (sharePagerType == 14) {
                        1
                    } else {
                        3
                    }
                    itemView.loadAd(position, object : OnDeleteAdListener {
                        override fun onAdDeleted() {
                            // When the ad reports that it was deleted, its row is removed at the
                            // position it holds at that moment.
                            remove(findItemPosition(item))
                        }

                        override fun onAdDeleteCancelled() {

                        }
                    })
                }
            }
        }
    }


    /**
     * 构建分享模型
     * @param entity 帖子数据
     * @return raider
     */
    private fun buildRaiderFrom(entity: InvDataEntity): Raider {
        // is_collection is stored as a string. The report info built here with type 5 is built
        // again by shareRaiderFrom with the type passed in.
        return Raider().also {
            it.art_id = entity.invi_id
            it.user_id = entity.user_id
            it.nickname = entity.nickname
            it.head = entity.user_head
            it.share_info = entity.share_info
            it.sharePagerType = sharePagerType
            it.is_collection = entity.is_collection.toString()
            it.createReportInfo(5)
            it.shareChatInfo = entity.shareToChatInfo
        }
    }

    /**
     * 判断是否为当前登录用户发布的内容
     */
    private fun isSelfEntity(invData: InvDataEntity?): Boolean {
        // Returns false whenever no user is logged in. Otherwise the result is the comparison of
        // the current uid with the post's user_id.
        return UserInfoMgr.checkLogin()
                && UserInfoMgr.uid == invData?.user_id
    }

    /**
     * 分享，回调更多操作监听
     * @param raider raider 分享数据
     * @param type 类型
     * @param pageType 页面类型
     * @param position 数据位置
     * @param followUserStatus 是否为自己发布的内容
     */
    private fun shareRaiderFrom(raider: Raider, type: Int, pageType: Long, position: Int, followUserStatus: Boolean) {
        // A share goes ahead only when sharePagerType is set and share_info is present. Without
        // share_info the click is silently ignored.
        if (raider.sharePagerType != -1) {
            if (raider.share_info != null) {
                raider.createReportInfo(type)
                showMoreListener?.onShowMoreClick(raider, pageType, position, followUserStatus)
            }
        } else if (Constants.isFlagOff()) {
            // Throws only when sharePagerType is still -1 and Constants.isFlagOff() is true. In
            // every other case an unset type does nothing.
            throw UnsupportedOperationException("没有在adapter中设置sharePagerType（IShareOperation-->type)，sharePagerType =${raider.sharePagerType}")
        }
    }


    fun setShowMoreListener(listener: IShowMoreClickListener?) {
        this.showMoreListener = listener
    }

    /**
     * 根据下一条数据的类型设置分割线的高度和颜色
     */
    private fun applyDivider(helper: JBaseViewHolder, item: RecomContentEntity) {
        // The divider is styled from the following row. For example, a row of type 1 followed by a
        // row of another type gets a 4dp divider coloured aii, while two rows of type 1 in a row
        // get 1dp coloured ail. For the last row getItem yields no next row, so the divider keeps
        // whatever size and colour the view already had.
        val nextDataPos = findItemPosition(item) + 1
        val nextData: RecomContentEntity? = getItem(nextDataPos)
        nextData?.let {
            // This compares the entity's type field, not the itemType that convert switches on.
            val itemType = item.type
            val divider = if (itemType == 1) {
                helper.getView<View>(R.id.asf)
            } else {
                helper.getView<View>(R.id.Uz)
            }

            // getView may return null when the inflated layout lacks the chosen divider id, and in
            // that case no styling is applied.
            if (divider != null) {
                val params = divider.layoutParams
                params.height = ConvertUtils.dp2px(if (it.type != itemType) 4f else 1f)

                divider.layoutParams = params

                divider.setBackgroundColor(
                        getContextColor(mContext, 
                                if (it.type != itemType)
                                    R.color.aii
                                else R.color.ail))
            }
        }
    }

    fun getListener(): OnListClickListener? {
        return listener
    }

    fun setListener(listener: OnListClickListener) {
        this.listener = listener
    }

    /**
     * 根据数据id删除数据
     * @param dataId 数据唯一标识
     */
    fun removeByDataId(dataId: String) {
        // Removes only the first row whose data_id matches. size is read before the loop, so the
        // break is required: going on after remove would index past the end of the shrunken list.
        // The full redraw afterwards lets neighbouring rows recompute their dividers.
        data?.let {
            if (it.size > 0) {
                val size: Int = it.size
                for (i in 0 until size) {
                    if ((it[i] as RecomContentEntity).data_id == dataId) {
                        remove(i)
                        break
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 设置数据点赞成功
     * @param dataId 数据唯一标识
     */
    fun togglePraise(dataId: String) {
        // Flips the praise state of the first matching post locally and adjusts the count. For
        // example, is_point 0 with point_praise 7 becomes is_point 1 with 8, and is_point 1 with 3
        // becomes is_point 0 with 2. A matching row whose inv_data is null throws at the !! on
        // point_praise.
        data?.let {
            if (it.size > 0) {
                val size: Int = it.size
                for (i in 0 until size) {
                    if ((it[i] as RecomContentEntity).data_id == dataId) {
                        if ((it[i] as RecomContentEntity).inv_data?.is_point == 1) {
                            (it[i] as RecomContentEntity).inv_data?.is_point = 0
                            (it[i] as RecomContentEntity).inv_data!!.point_praise -= 1
                            // Keeps the count from going below zero. For example, unpraising with
                            // point_praise 0 gives -1, which is reset to 0.
                            if ((it[i] as RecomContentEntity).inv_data?.point_praise?:0 < 0) {
                                (it[i] as RecomContentEntity).inv_data?.point_praise = 0
                            }
                        } else {
                            (it[i] as RecomContentEntity).inv_data!!.point_praise += 1

                            (it[i] as RecomContentEntity).inv_data?.is_point = 1
                        }
                        break
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 修改推荐用户关注信息
     */
    fun updateGoodUserFollowStatus(position: Int, index: Int, followStatus: Int) {
        // Only position is range-checked. index must lie within that row's good_users, or get
        // throws.
        if (this@RecommendFollowAdapter.data.size > position) {
            (this@RecommendFollowAdapter.data[position] as RecomContentEntity)
                    .good_users?.get(index)?.follow_status = followStatus
            notifyDataSetChanged()
        }
    }

    /**
     * 更新推荐用户列表中指定用户的关注状态
     */
    fun updateUserFollowStatus(userId: String, followStatus: Int) {
        // Changes every entry with a matching user_id in the shared follow-user adapter, which
        // holds the list of the last bound type 4 row. The outer redraw then rebinds the type 4
        // rows, and each rebind passes that row's good_users back to setNewData.
        followUserAdapter?.let { itemFollowUserAdapter ->
            if (itemFollowUserAdapter.data != null && itemFollowUserAdapter.data.isNotEmpty()) {
                itemFollowUserAdapter.data?.let {
                    it.forEach { item ->
                        if (item.user_id == userId) {
                            item.follow_status = followStatus
                        }
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 销毁时释放列表中的广告视图
     */
    fun destroy() {
        // Walks every data row and, for each ad row, calls destroyPresenter on its view when that
        // view is an AdContainView. Other views are skipped.
        data.forEachIndexed { index, recomContentEntity ->
            val item = recomContentEntity as RecomContentEntity
            // Adapter positions count header views before the data, so the header count is added
            // to the data index.
            val position = index + headerLayoutCount
            if (item.itemType == 5) {
                val findViewById = getViewByPosition(position, R.id.ajj)
                if (findViewById is AdContainView) {
                    findViewById.destroyPresenter()
                }
            }
        }
    }
}
