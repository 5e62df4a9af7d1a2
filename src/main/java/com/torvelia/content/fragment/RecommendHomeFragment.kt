/*
 * Shows a refreshable recommendation feed with a header view, and keeps its rows in step with post
 * deletions, shielding, praise and collection results. Bus events and adapter callbacks record
 * what the user acted on in two fields. selectedPosition holds the row whose show-more menu was
 * opened, and pendingShieldId holds an id waiting for a presenter result. Presenter callbacks
 * later read these fields to toggle praise, remove a row or update its collection flag, then clear
 * the id. Every adapter access goes through getRecyclerAdapter4, which also sets the adapter's
 * page type and click listeners again on each call.
 */
package com.torvelia.content.fragment

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.torvelia.base.abs.ISharePopupItemActionAdapter
import com.torvelia.base.abs.IShareToChatAction
import com.torvelia.base.adapter.reuse.IShowMoreClickListener
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.buildChatCardJson
import com.torvelia.base.confirmDeletePosts
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.DetailPagerShieldEvent
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.RecommentQuery
import com.torvelia.base.openSendPageFor
import com.torvelia.base.shareRaiderToChat
import com.torvelia.content.R
import com.torvelia.content.adapter.RecommendFollowAdapter
import com.torvelia.content.presenter.RecommendHomePresenter
import com.torvelia.content.view.IRecommendHomeView
import com.torvelia.content.widget.RecommendHomeHeadView
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.DiscoverEntity
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.content.ChatContentCard
import com.torvelia.data.model.share.ShareToChatInfo
import com.torvelia.vendor.UmengVendorMgr
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers the fragment under this ARouter path so it can be built by route name.
 */
@Route(path = "/content/fragment/recommend")
@Adapter(RecommendFollowAdapter::class)
@Presenter(RecommendHomePresenter::class)
class RecommendHomeFragment : JBaseRefreshFragment<IRecommendHomeView, RecommendHomePresenter>(), IRecommendHomeView {
    /**
     * Created once in setAdapter; onResume, showDiscover and onDestroy use it, so setAdapter must
     * run first or the lateinit access throws.
     */
    private lateinit var headView: RecommendHomeHeadView
    /**
     * An empty string means nothing is pending, and every handler that consumes the id resets it
     * to empty.
     */
    private var pendingShieldId = ""
    /**
     * Index into the adapter data of the row whose show-more menu was last opened, or -1 when
     * there is none.
     */
    private var selectedPosition = -1

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventDetailPagerShield(event: DetailPagerShieldEvent) {
        // Stores the shielded id and reuses the popup-shown handler, which removes the matching
        // row at once and clears the id.
        pendingShieldId = event.shieldId
        onSharePopupShown()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareToChat(shareToChatEvent: ShareToChatEvent) {
        val shareInfo = shareToChatEvent.shareToChatInfo ?: return
        // Every feed page receives the same bus event, and only the page whose type matches the
        // event acts on it.
        if (shareInfo.sharePagerType != presenter.getPageType()) return
        UmengVendorMgr.showShareToChatDialog(activity, shareInfo, object : IShareToChatAction {
            override fun onConfirm() {
                val nickname = shareInfo.userInfo?.nickname!!
                presenter.sendToChat(
                    shareInfo.userInfo?.userId!!,
                    nickname,
                    buildShareContent(shareInfo)
                )
            }

            override fun cancel() {}
        })
    }

    /**
     * Type 1 rows with article data and type 2 rows with post data hand their type to
     * buildChatCardJson. Any other case, including no selection, falls through to the default
     * below.
     */
    private fun buildShareContent(shareInfo: ShareToChatInfo): String {
        val chatContentCard = ChatContentCard()
        if (selectedPosition != -1) {
            val recomContentEntity = getRecyclerAdapter4().data[selectedPosition]
            when (recomContentEntity.itemType) {
                1 -> {
                    if (recomContentEntity.art_data != null) {
                        return buildChatCardJson(1, shareInfo)
                    }
                }
                2 -> {
                    if (recomContentEntity.inv_data != null) {
                        return buildChatCardJson(2, shareInfo)
                    }
                }
            }
        }
        // Fallback result: a one-element JSON array holding a default ChatContentCard, used for
        // example when selectedPosition is -1 or a type 2 row has no inv_data.
        return Gson().toJson(
            arrayListOf(
                chatContentCard
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostsItem(event: DeletePostsEvent) {
        val deletePostsId = event.deletePostsId
        // With no selection, or when the selected item does not hold the deleted id, the whole list
        // is scanned and only the first post with the deleted id is removed.
        if (selectedPosition == -1 || getRecyclerAdapter4().getItem(selectedPosition)?.inv_data?.invi_id != deletePostsId) {
            // Returning right after the removal keeps the loop from going on over the list it just
            // changed.
            for ((index, postsData) in getRecyclerAdapter4().data.withIndex()) {
                val invi_id = postsData?.inv_data?.invi_id
                if (invi_id == deletePostsId) {
                    getRecyclerAdapter4().remove(index)
                    // Keeps the selection on the same row: with selectedPosition 5, removing index
                    // 2 shifts it to 4.
                    if (index < selectedPosition) selectedPosition--
                    return
                }
            }
        } else {
            val item = getRecyclerAdapter4().getItem(selectedPosition)
            val itemType = item?.itemType
            if (itemType != null) {
                when (itemType) {
                    // The selected item holds the deleted id; only type 2 items carry a post id.
                    2 -> {
                        if (item?.inv_data?.invi_id == deletePostsId) {
                            getRecyclerAdapter4().remove(selectedPosition)
                            selectedPosition = -1
                        }
                    }
                    // Type 1 rows are left in place.
                    1 -> {

                    }
                }
            }

        }
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return getRecyclerAdapter4()
    }

    override fun getQueryIndicator(): QueryIndicator {
        return getRecommendQuery()
    }

    override fun getLayoutId(): Int {
        return R.layout.atz
    }

    /**
     * Fetches the base adapter and, on every call, sets its page type and passes new listener
     * objects to setListener and setShowMoreListener, so each caller gets an adapter wired to this
     * fragment.
     */
    fun getRecyclerAdapter4(): RecommendFollowAdapter {
        val adapter = super.getRefreshAdapter() as RecommendFollowAdapter
        adapter.sharePagerType = presenter.getPageType()
        adapter.setListener(object : RecommendFollowAdapter.OnListClickListener {
            override fun onItemClick(position: Int, operateId: String) {

            }

            override fun onPraise(operateId: String) {
                // The id is kept so onShareSuccess can flip this row's praise state once the
                // presenter reports back.
                this@RecommendHomeFragment.pendingShieldId = operateId
                // The last argument is "1" here and "0" in onUnpraise, which is the only
                // difference between the two handlers.
                presenter.invite(activity!!, operateId, "", "1")
            }

            override fun onUnpraise(operateId: String) {
                this@RecommendHomeFragment.pendingShieldId = operateId
                presenter.invite(activity!!, operateId, "", "0")
            }

            override fun onUserFollowChanged(userId: String, followType: Int, questionId: Int, func_id: Int) {

            }
        })

        adapter.setShowMoreListener(object : IShowMoreClickListener {
            override fun onShowMoreClick(raider: Raider, operateId: Long, position: Int, isPublic: Boolean) {
                // Recorded before the popup opens, so later collect, share-to-chat and delete
                // results can find the row they concern.
                selectedPosition = position
                // Looked up once here; the popup's delete and edit actions use this captured item,
                // not a fresh lookup.
                val recomContentEntity = adapter.getItem(position)
                UmengVendorMgr.showRaiderActionPopup(activity!!, raider, operateId, isPublic, object : ISharePopupItemActionAdapter() {
                    override fun onCollect(fromType: Int, collectionState: Int) {
                        presenter.collect(activity!!, fromType, raider.art_id!!, collectionState)
                    }

                    override fun onToggle(isChecked: Boolean) {
                        // Saved so the presenter's share callbacks can toggle praise on, or
                        // remove, this article's row.
                        pendingShieldId = raider.art_id!!
                        presenter.share(pendingShieldId, operateId, isChecked)
                    }

                    override fun onReport() {
                    }

                    override fun delete() {
                        // When the fragment has no activity the delete is dropped; otherwise the
                        // confirmation callback passes the post id to the presenter.
                        confirmDeletePosts(activity ?: return, recomContentEntity?.inv_data) { dataId ->
                            presenter.deletePosts(postsId = dataId)
                        }
                    }

                    override fun onShareToChat() {
                        shareRaiderToChat(operateId, raider)
                    }

                    override fun onEdit() {
                        recomContentEntity?.inv_data?.let {
                            openSendPageFor(it)
                        }
                    }
                })
            }
        })
        return adapter
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        // The guard keeps one header instance across repeated setAdapter calls.
        if (!this::headView.isInitialized) {
            headView = RecommendHomeHeadView(this@RecommendHomeFragment.activity!!)
        }
        val recyclerAdapter4 = getRecyclerAdapter4()
        // setHeaderAndEmpty(true) lets the header show together with the empty view when the list
        // has no data.
        recyclerAdapter4.addHeaderView(headView)
        adapter.setHeaderAndEmpty(true)
    }

    override fun onShareSuccess() {
        // Consumes the id stored by a praise, unpraise or toggle action and flips that row's
        // praise state in the adapter.
        if (!TextUtils.isEmpty(pendingShieldId)) {
            getRecyclerAdapter4().togglePraise(pendingShieldId)
            pendingShieldId = ""
        }
    }

    override fun onViewClick(v: View) {

    }

    override fun isLoadingMore(): Boolean {
        return false
    }

    override fun showDiscover(recom: DiscoverEntity) {
        headView.bindData(recom)
    }

    fun getRecommendQuery(): RecommentQuery {
        // Casts the base indicator, so any other QueryIndicator type throws ClassCastException.
        with(super.getQueryIndicator() as RecommentQuery) {
            return this
        }
    }

    override fun initContent() {
    }

    override fun onSharePopupDismissed() {
    }

    override fun onSharePopupShown() {
        // Removes the row for the pending id, such as one set by DetailPagerShieldEvent, then
        // clears the id so a later popup does not remove another row.
        if (!TextUtils.isEmpty(pendingShieldId)) {
            getRecyclerAdapter4().removeByDataId(pendingShieldId)
            pendingShieldId = ""
        }
    }

    override fun onShareFailed() {
        if (!TextUtils.isEmpty(pendingShieldId)) {
            getRecyclerAdapter4().removeByDataId(pendingShieldId)
            pendingShieldId = ""
        }
    }

    override fun onShareActionTriggered() {
    }

    override fun onResume() {
        // The header is started before the base resume logic runs.
        headView.start()
        super.onResume()
    }

    override fun onDestroy() {
        // The header and adapter are released before the base teardown.
        headView.stop()
        getRecyclerAdapter4().destroy()
        super.onDestroy()
    }

    override fun onShareCollected(data: CollectionEntity) {
        // Writes the new collection state into the selected row. Article data stores it as a
        // string through toString, and post data stores the value as returned.
        if (selectedPosition != -1) {
            val recomContentEntity = getRecyclerAdapter4().data[selectedPosition]
            when (recomContentEntity.itemType) {
                1 -> {
                    recomContentEntity.art_data?.is_collection = data.is_collection.toString()
                }
                2 -> {
                    recomContentEntity.inv_data?.is_collection = data.is_collection
                }
            }
        }
    }

    companion object
}
