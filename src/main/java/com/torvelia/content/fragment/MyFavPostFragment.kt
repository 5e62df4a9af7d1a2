/*
 * Lists the user's favorite posts and keeps each row in step with actions taken on it. Adapter
 * callbacks record the row or ids being worked on (selectedPosition, userId, dataId) before
 * calling the presenter, and the presenter's later callbacks (onFavRemoved, onShareSuccess,
 * onShareComplete) read those fields to update the matching row. Share and delete arrive as
 * EventBus events on the main thread. A share stores its event in pendingShareEvent until
 * onShareComplete raises the row's share count, and a delete removes matching rows while keeping
 * selectedPosition on the same row. The list starts with game_id "0" and loadFavorites(2).
 */
package com.torvelia.content.fragment

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JBaseActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.CollectEvent
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.ShareEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.FavQueryIndicator
import com.torvelia.content.R
import com.torvelia.content.adapter.FavPostAdater
import com.torvelia.content.presenter.MyFavPostPresenter
import com.torvelia.content.view.IFavPostView
import com.torvelia.data.model.bean.ucenter.GameBean
import kotlinx.android.synthetic.main.fragment_my_favorites.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/content/fragment/postfav")
@Presenter(MyFavPostPresenter::class)
@Adapter(FavPostAdater::class)
class MyFavPostFragment :
        JBaseRefreshFragment<IFavPostView, MyFavPostPresenter>(),
        IFavPostView {

    /**
     * This holds the share event between sharePost and onShareComplete, so the count change
     * lands on the row that was shared.
     */
    private var pendingShareEvent: ShareEvent? = null
    /**
     * -1 means no row has been clicked; otherwise it is the adapter index from the last
     * onItemClick.
     */
    private var selectedPosition = -1 // 选中列表项
    // 关注状态改变的用户id
    private var userId = ""
    // 操作中的帖子id
    private var dataId = ""

    override fun getQueryIndicator(): FavQueryIndicator = super.getQueryIndicator() as FavQueryIndicator


    /**
     * 点击当前所选游戏或其图标时弹出游戏选择
     */
    override fun onViewClick(v: View) {
        when (v) {
            tv_current_select, iv_sort_action -> presenter.showGameSortPopup(activity as JBaseActivity<*,*>, layout_select_game)
            else ->{}
        }
    }


    override fun initContent() {
        refreshLayout.setBackgroundResource(R.color.white)
        resetGameAndLoad()
    }

    private fun resetGameAndLoad() {
        getQueryIndicator().game_id = "0"
        presenter.loadFavorites(2)
    }

    override fun onFragmentReady() {
        super.onFragmentReady()
        tv_current_select.setOnClickListener(this)
        iv_sort_action.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_favorites
    }

    override fun isRefreshing(): Boolean = true

    /**
     * 用户信息改变事件
     *
     * @param d 用户事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        when (d.eventType) {
            16 -> activity?.finish()
            else ->{}
        }
    }

    /**
     * Any CollectEvent reloads the first page; the event's fields are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFavoritePostToggle(event: CollectEvent) {
        presenter.loadFirstPage()
    }

    override fun showGameItem(gameInfo: GameBean) {
        tv_current_select.text = gameInfo.title
    }

    override fun showGameList(gameList: List<GameBean>) {

    }

    override fun isRefreshEnabled(): Boolean = false

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty_favorite)
        empty.setEmptyDesc("你还没有收藏帖子")
    }

    /**
     * Each call sets the click listener again on the adapter from the base class and returns that
     * same adapter, so the callbacks below write into this fragment's fields.
     */
    override fun getRefreshAdapter(): FavPostAdater {
        val adapter = super.getRefreshAdapter() as FavPostAdater
        adapter.setOnListClickListener(object : FavPostAdater.OnListClickListener {
            override fun onFollow(data_id: String, user_id: String) {
                userId = user_id
                dataId = data_id
                // Follow and unfollow pass the two string flags in opposite order; both store
                // user_id and data_id first so onFavRemoved can find the row.
                presenter.updateFollowStatus(activity?.let { it }!!, user_id, "1", "0")
            }

            override fun onUnfollow(data_id: String, user_id: String) {
                userId = user_id
                dataId = data_id
                presenter.updateFollowStatus(activity?.let { it }!!, user_id, "0", "1")
            }

            override fun onUnpraise(data_id: String) {
                dataId = data_id
                // Praise and unpraise differ only in the last argument, "1" or "0"; dataId is kept
                // for onShareSuccess.
                presenter.sendReply(activity?.let { it }!!, data_id, "", "0")
            }

            override fun onPraise(data_id: String) {
                dataId = data_id
                presenter.sendReply(activity?.let { it }!!, data_id, "", "1")
            }

            override fun onItemClick(position: Int, postsId: String) {
                // Only the position is kept, not postsId; share and delete handling later look the
                // row up by this index.
                selectedPosition = position
            }
        })
        return adapter
    }


    override fun onFavRemoved() {
        // Runs only when a follow action set userId, and clears it afterwards, so a repeat call
        // with no new action leaves the list unchanged.
        if (!TextUtils.isEmpty(userId)) {
            val adapter = getRefreshAdapter()
            adapter.updateFollowStatus(userId)
            userId = ""
        }
    }

    override fun onShareSuccess() {
        // Same pattern keyed on dataId: update the row once, then clear the id.
        if (!TextUtils.isEmpty(dataId)) {
            val adapter = getRefreshAdapter()
            adapter.updatePointPraise(dataId)
            dataId = ""
        }
    }

    /**
     * 分享事件
     *
     * @param shareEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShare(shareEvent: ShareEvent) {
        val sharePagerType = shareEvent.sharePagerType
        // A share from this fragment's own page type already carries the row position and data; it
        // goes ahead only when the position is not -1 and the data is not null.
        if (sharePagerType == presenter.getPageType()) {
            val postsItemPosition = shareEvent.postsItemPosition
            val postsItemData = shareEvent.postsItemData
            if (postsItemPosition != -1 && null != postsItemData) {
                pendingShareEvent = shareEvent
                presenter.sharePost(postsItemData.invi_id)
            }
        } else if (sharePagerType == 7 && selectedPosition != -1) {
            val currentPostsItemData = getRefreshAdapter().getItem(selectedPosition)
            shareEvent.postsItemPosition = selectedPosition
            shareEvent.postsItemData = currentPostsItemData
            pendingShareEvent = shareEvent
            presenter.sharePost(currentPostsItemData!!.invi_id)
        }
    }

    override fun onShareComplete() {
        if (null != pendingShareEvent) {
            // Position and data come from the event saved in onEventShare; share_num is raised by
            // one (4 becomes 5), then only that row is redrawn.
            val postsItemPosition = pendingShareEvent!!.postsItemPosition
            val postsItemData = pendingShareEvent!!.postsItemData
            if (null != postsItemData) {
                postsItemData.share_num = postsItemData.share_num + 1
            }
            getRefreshAdapter().refreshNotifyItemChanged(postsItemPosition)
        }
    }

    /**
     * 帖子删除后移除对应的列表项
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostsItem(event: DeletePostsEvent) {
        val deletePostsId = event.deletePostsId
        // If the clicked row matches, it is removed directly. Otherwise every row whose invi_id
        // matches is removed.
        if (selectedPosition != -1 && getRefreshAdapter().getItem(selectedPosition)?.invi_id == deletePostsId) {
            getRefreshAdapter().remove(selectedPosition)
            selectedPosition = -1
        } else {
            // 遍历副本，避免遍历时删除元素
            for (data in getRefreshAdapter().data.toList()) {
                if (data.invi_id == deletePostsId) {
                    val index = getRefreshAdapter().data.indexOf(data)
                    if (index == selectedPosition) {
                        selectedPosition = -1
                    } else if (index in 0 until selectedPosition) {
                        selectedPosition--
                    }
                    getRefreshAdapter().remove(data)
                }
            }
        }
    }
}
