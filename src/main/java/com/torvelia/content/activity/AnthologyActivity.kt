/*
 * Shows one anthology: a header bound to AnthologyInfoBean above a list whose adapter is
 * AnthologyAdapter or, when isMySpecialDetail is set, ArticleWithPostsAdapter. User actions go to
 * AnthologyPresenter, which answers through the IAnthologyView callbacks here. Fields such as
 * deletePosition, postsId and postsItemPosition carry the chosen row or post from the click to
 * that later callback. Scrolling the list fades the title bar in and recolors its buttons.
 * EventBus subscribers update or remove rows when praise, share or delete events arrive, and the
 * share popup opens only after showAnthologyInfo has filled raider and topicBean.
 */
package com.torvelia.content.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.animation.ArgbEvaluator
import android.support.v4.graphics.drawable.DrawableCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.torvelia.base.abs.ISharePopupItemActionAdapter
import com.torvelia.base.abs.IShareToChatAction
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.buildChatCardJson
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.MyTopicEvent
import com.torvelia.base.event.bean.PraiseEvent
import com.torvelia.base.event.bean.ShareEvent
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.getContextDrawable
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.navigateWithParams
import com.torvelia.base.shareRaiderToChat
import com.torvelia.base.widget.DefaultLoadingView
import com.torvelia.base.widget.RecyclerScrollHelper
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.content.R
import com.torvelia.content.adapter.AnthologyAdapter
import com.torvelia.content.adapter.AnthologyBaseAdapter
import com.torvelia.content.adapter.ArticleWithPostsAdapter
import com.torvelia.content.presenter.AnthologyPresenter
import com.torvelia.content.view.IAnthologyView
import com.torvelia.content.widget.special.SpecialHeadView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.AnthologyQueryIndicator
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.content.special.AnthologyInfoBean
import com.torvelia.data.model.bean.content.special.MyArticleCollectedDetail
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.torvelia.library.util.StatusBarUtil
import com.torvelia.vendor.UmengVendorMgr
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast
import org.jetbrains.anko.topPadding

@Route(path = "/content/activity/anthology")
@Presenter(AnthologyPresenter::class)
class AnthologyActivity : JBaseRefreshActivity<IAnthologyView, AnthologyPresenter>(), IAnthologyView {

    /**
     * Header inflated in setAdapter and added above the list; it holds the sort toggle apy, the
     * SpecialHeadView aoA and the rows shown when the anthology type is 1.
     */
    lateinit var headerView: View
    /**
     * Picks the adapter in createAdapter and is passed to the presenter in injectRouteParams;
     * ARouter fills it from the is_my_special_detail extra.
     */
    @Autowired(name = "is_my_special_detail")
    @JvmField
    var isMySpecialDetail: Boolean = false
    /**
     * Built in showAnthologyInfo before fillRaider sets shareReady, so the popup's onEdit, which
     * serializes it to JSON, only runs once it is assigned.
     */
    lateinit var topicBean: TopicBean
    /**
     * "1" only holds until ARouter injection runs in injectRouteParams, which overwrites it with the intent
     * extra.
     */
    @Autowired(name = "course_id")
    @JvmField
    var course_id: String = "1"
    /**
     * True when the logged-in uid equals the anthology's user_id; passed to the header, the share
     * popup and AnthologyBaseAdapter.
     */
    private var isAuthor = false
    /**
     * Sort order sent in the query indicator; each tap on apy flips it, with 1 labelling the
     * toggle 倒序 and 0 labelling it 正序.
     */
    private var order = 0
    /**
     * Share target filled by fillRaider and handed to the share popup and to shareRaiderToChat;
     * onCollectionChanged updates its is_collection.
     */
    private val raider = Raider()
    private var infoBean: AnthologyInfoBean? = null
    private val argbEvaluator = ArgbEvaluator()
    private val scrollHelper = RecyclerScrollHelper()
    /**
     * Row index for onCollectSuccess to remove; -1 when no delete is pending, and reset to -1
     * after each removal attempt.
     */
    private var deletePosition = -1
    /**
     * Anthology name from showAnthologyInfo; while it is empty the search button does nothing.
     */
    private var articleName = ""
    private var shareReady = false
    /**
     * Share event waiting for onShareComplete, which bumps share_num on its item and redraws its
     * row.
     */
    private var pendingShareEvent: ShareEvent? = null
    /**
     * Id of the post last praised or unpraised; onShareSuccess consumes it and clears it.
     */
    private var postsId = ""
    /**
     * Adapter position of the last clicked post row, or -1; type 7 share events and
     * updatePostsItem read it.
     */
    private var postsItemPosition = -1


    /**
     * Puts the loading view into state 1 and resets the title bar to its fully transparent look.
     */
    override fun showLoading() {
        findViewById<DefaultLoadingView>(R.id.ajx).setState(1)

        //init title
        initTitleBar()
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        // The header is inflated here, so headerView is only usable after the adapter is set.
        // onDataReady and resetContentViewWithStatusSpace both read it.
        headerView = layoutInflater.inflate(R.layout.atb, getContentView2(), false)
        adapter.setHeaderAndEmpty(true)
        adapter.addHeaderView(headerView)
    }

    /**
     * Every call configures the base class's adapter again, and this method is also used
     * throughout to read the adapter, so the listeners below are set again on each call.
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        val baseQuickAdapter = super.getRefreshAdapter()
        if (baseQuickAdapter is AnthologyBaseAdapter) {
            baseQuickAdapter.courseId = course_id
            baseQuickAdapter.setOnDeleteClickListener(object : AnthologyBaseAdapter.OnDeleteClickListener {
                override fun onDeleteClick(i: Int, dataId: String, courseId: String, mySpecialDetailPage: Boolean) {
                    // The confirmation names a post (帖子) on the my-special-detail page and an
                    // article (文章) otherwise.
                    val msg = if (mySpecialDetailPage) "帖子" else "文章"
                    DialogUtils.showInfoDialog(this@AnthologyActivity, DialogInfo("是否删除该$msg？"), object : IDialogClick() {
                        override fun onClick() {
                            // Stored as one less than the reported index; onCollectSuccess later
                            // removes this index from the adapter data.
                            deletePosition = i - 1
                            // Posts and articles are deleted through different presenter calls,
                            // each given the course id and the item id.
                            if (mySpecialDetailPage) {
                                presenter.loadPosts(this@AnthologyActivity, courseId, dataId)
                            } else {
                                presenter.loadArticle(this@AnthologyActivity, courseId, dataId)
                            }
                        }
                    })
                }
            })
        }

        if (baseQuickAdapter is ArticleWithPostsAdapter) {
            baseQuickAdapter.setListClickListener(object : ArticleWithPostsAdapter.OnListClickListener {
                // Both praise callbacks record the post id so onShareSuccess can flip that row's
                // praise state; the last argument is "0" to unpraise and "1" to praise.
                override fun onUnpraise(dataId: String) {
                    postsId = dataId
                    presenter.submitInvite(this@AnthologyActivity, dataId, "", "0")
                }

                override fun onPraise(dataId: String) {
                    postsId = dataId
                    presenter.submitInvite(this@AnthologyActivity, dataId, "", "1")
                }

                // Only the position is kept; the postsId parameter shadows the field and is not
                // stored.
                override fun onItemClick(i: Int, postsId: String) {
                    postsItemPosition = i
                }
            })
        }

        return baseQuickAdapter
    }


    override fun createAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> =
        if (isMySpecialDetail) ArticleWithPostsAdapter() else AnthologyAdapter()

    override fun getQueryIndicator(): AnthologyQueryIndicator {
        // The cast holds only if the base class builds an AnthologyQueryIndicator; any other type
        // throws ClassCastException.
        return super.getQueryIndicator() as AnthologyQueryIndicator
    }

    override fun onDataReady() {
        super.onDataReady()

        // Retry puts the loading view back into state 1 and reloads with the current query
        // indicator, so the chosen sort is kept.
        findViewById<DefaultLoadingView>(R.id.ajx).setRetryClickListener {
            findViewById<DefaultLoadingView>(R.id.ajx).setState(1)
            presenter.loadData(getQueryIndicator())
        }

        // The back, share and search buttons and the header's sort toggle all route to
        // onViewClick.
        findViewById<ImageButton>(R.id.akn).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ako).setOnClickListener(this)
        findViewById<ImageButton>(R.id.akp).setOnClickListener(this)
        headerView.findViewById<TextView>(R.id.apy).setOnClickListener(this)

        getRecyclerView().addOnScrollListener(scrollHelper)
        scrollHelper.setMonitor(object : RecyclerScrollHelper.ScrollHelperMonitor() {
            override fun onScrollChanged(hasMoreScroll: Boolean, scrollY: Int) {
                // Progress is the scroll offset divided by the distance to 24dp above the bottom
                // of the header's first child, capped at 1. Example: bottom 600px and 24dp = 72px
                // at density 3 give a max of 528; scrollY 264 gives 0.5, and scrollY 900 is capped
                // to 528 and gives 1.0.
                val childAt = headerView.findViewById<LinearLayout>(R.id.amP).getChildAt(0)
                val maxScrollHeight = childAt.bottom - ConvertUtils.dp2px(24f)
                val dstScrollHeight = if (scrollY > maxScrollHeight) maxScrollHeight else scrollY
                updateTitleAlpha(dstScrollHeight / maxScrollHeight.toFloat())
                updateIconTint(dstScrollHeight / maxScrollHeight.toFloat())
            }
        })

    }

    private fun initTitleBar() {
        val imageButton = findViewById<ImageButton>(R.id.akn)
        val drawable = getContextDrawable(this, R.drawable.aiL)
        // Wrapped and mutated so later tinting changes only this button's drawable, not a shared
        // instance.
        imageButton.setImageDrawable(DrawableCompat.wrap(drawable!!).mutate())

        findViewById<LinearLayout>(R.id.aoK).setBackgroundResource(R.color.white)
        // The mutated background starts at alpha 0, so the bar is transparent over the header
        // until scrolling begins.
        findViewById<LinearLayout>(R.id.aoK).background = findViewById<LinearLayout>(R.id.aoK).background.mutate().apply { alpha = 0 }
        findViewById<TextView>(R.id.apz).visibility = View.VISIBLE
        findViewById<TextView>(R.id.apz).alpha = 0f
    }

    private fun updateTitleAlpha(progress: Float) {
        findViewById<TextView>(R.id.apz).alpha = progress
        // Background alpha follows progress on a 0–255 scale, so 0.5 gives 127.
        findViewById<LinearLayout>(R.id.aoK).background = findViewById<LinearLayout>(R.id.aoK).background.mutate().apply {
            var ccc = (progress * 255).toInt()
            alpha = ccc
        }
        val imageButton = findViewById<ImageButton>(R.id.akn)
        // The back icon blends from white at progress 0 to color aib at progress 1; the status bar
        // switches to dark text only when progress reaches 1.
        DrawableCompat.setTintList(imageButton.drawable, ColorStateList.valueOf(argbEvaluator.evaluate(progress, Color.WHITE, getContextColor(this, R.color.aib)) as Int))
        StatusBarUtil.setDarkStatusBarText(this, progress >= 1)
    }

    private fun updateIconTint(progress: Float) {
        val imageButton = findViewById<ImageButton>(R.id.akp)
        // The search and share icons get the same white-to-aib blend as the back icon.
        DrawableCompat.setTintList(imageButton.drawable, ColorStateList.valueOf(argbEvaluator.evaluate(progress, Color.WHITE, getContextColor(this, R.color.aib)) as Int))
        val shareIBtn = findViewById<ImageButton>(R.id.ako)
        DrawableCompat.setTintList(shareIBtn.drawable, ColorStateList.valueOf(argbEvaluator.evaluate(progress, Color.WHITE, getContextColor(this, R.color.aib)) as Int))

    }

    /**
     * Pull-to-refresh is off; the sort toggle reloads through onRefreshRequested instead.
     */
    override fun isRefreshEnabled(): Boolean = false

    override fun onViewClick(v: View) {
        if (v == findViewById<ImageButton>(R.id.akp)) {
            // Search opens only after showAnthologyInfo has set a name.
            if (!TextUtils.isEmpty(articleName)) {
                ARouter.getInstance()
                        .build("/content/activity/search_special_article")
                        .withString("course_id", course_id)
                        .withString("course_name", articleName)
                        .navigation()
            }
        } else if (v == findViewById<ImageButton>(R.id.akn)) {
            finish()
        } else if (v == findViewById<ImageButton>(R.id.ako)) {
            // Taps are ignored until fillRaider has finished without an exception.
            if (shareReady) {
                UmengVendorMgr.showRaiderActionPopup(this, raider, 3L, isAuthor, object : ISharePopupItemActionAdapter() {
                    override fun onCollect(fromType: Int, collectionState: Int) {
                        // art_id was set from course_id in fillRaider.
                        presenter.collect(this@AnthologyActivity, fromType, raider.art_id!!, collectionState)
                    }

                    override fun onReport() {

                    }

                    override fun onEdit() {
                        val topicStr = Gson().toJson(topicBean)
                        navigateWithParams("/ucenter/create/topic/activity", arrayOf("topic_bean"), topicStr)
                    }

                    override fun delete() {
                        showDeleteDialog()
                    }

                    override fun onShareToChat() {
                        shareRaiderToChat(3L, raider)
                    }
                })
            }
        } else if (v == headerView.findViewById<TextView>(R.id.apy)) {
            // Each tap flips between 0 and 1, updates the label and icon, stores the order in the
            // query indicator, reloads, then restores the scroll position through scrollHelper.
            if (order == 0) {
                order = 1
                headerView.findViewById<TextView>(R.id.apy).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aiz, 0)
                headerView.findViewById<TextView>(R.id.apy).text = "倒序"
            } else {
                order = 0
                headerView.findViewById<TextView>(R.id.apy).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aix, 0)
                headerView.findViewById<TextView>(R.id.apy).text = "正序"
            }
            getQueryIndicator().sort = order
            onRefreshRequested()
            scrollHelper.restoreScrollPosition(getRecyclerView())
        }
    }

    override fun getLayoutId(): Int = R.layout.asn

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        // ARouter.inject fills the @Autowired fields first; an empty course_id goes to the query
        // as "0".
        getQueryIndicator().course_id = if (TextUtils.isEmpty(course_id)) "0" else course_id
        presenter.setMySpecialDetail(isMySpecialDetail)
    }

    override fun isRefreshing(): Boolean = true

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.aiZ)
        empty.setEmptyDesc("这里空空如也")
    }

    /**
     * Posted so it runs after the content view is laid out. The bar height becomes 44dp plus the
     * status bar: at density 3 with a 72px status bar that is 132 + 72 = 204px.
     */
    override fun resetContentViewWithStatusSpace(statusBarHeight: Int) {
        getContentView2().post {
            headerView.findViewById<SpecialHeadView>(R.id.aoA).resizeForStatusBar(statusBarHeight)

            // The extra top padding pushes the bar's contents below the status bar.
            findViewById<LinearLayout>(R.id.aoK).setPadding(0, findViewById<LinearLayout>(R.id.aoK).topPadding + statusBarHeight, 0, 0)

            val layoutParams = findViewById<LinearLayout>(R.id.aoK).layoutParams
            layoutParams.height = ConvertUtils.dp2px(44f) + statusBarHeight
            findViewById<LinearLayout>(R.id.aoK).layoutParams = layoutParams
        }
    }

    override fun isLoadMoreEnabled(): Boolean = false

    override fun onPraiseSuccess() {}

    /**
     * A failed praise puts the loading view into state 2.
     */
    override fun onPraiseFailed() {
        findViewById<DefaultLoadingView>(R.id.ajx).setState(2)
    }

    override fun onCollectionChanged(data: CollectionEntity) {
        raider.is_collection = data.is_collection.toString()
    }

    override fun onPraiseChanged(data: Praise) {

    }

    override fun showAnthologyInfo(obj: AnthologyInfoBean) {
        infoBean = obj
        isAuthor = (UserInfoMgr.uid == obj.user_id)
        headerView.findViewById<SpecialHeadView>(R.id.aoA).bindData(obj, isAuthor)
        // Edit payload for the popup's onEdit; its course id comes from the route, not from obj.
        topicBean = TopicBean(course_id, obj.course_name, obj.course_icon,
                obj.art_count, obj.game_name, 1, obj.nickname,
                obj.course_intro, obj.game_id)
        // fillRaider sets shareReady, so from here on the share popup opens unless that call
        // throws.
        fillRaider(obj)
        val baseAdapter: BaseQuickAdapter<*, *> = getRefreshAdapter()
        if (baseAdapter is AnthologyBaseAdapter) {
            baseAdapter.isAuthor = isAuthor
        }
        findViewById<TextView>(R.id.apz).text = obj.course_name
        articleName = obj.course_name
        // Type 1 reveals the header section ajr and its divider line.
        if (obj.type == 1) {
            headerView.findViewById<LinearLayout>(R.id.ajr).visibility = View.VISIBLE
            headerView.findViewById<View>(R.id.line).visibility = View.VISIBLE
        }
        findViewById<DefaultLoadingView>(R.id.ajx).hideLoading()
    }


    private fun fillRaider(bean: AnthologyInfoBean) {
        // Any exception while copying fields leaves shareReady false, so the share button stays
        // inactive.
        try {
            raider.art_id = bean.course_id
            raider.user_id = bean.user_id
            raider.nickname = bean.nickname
            raider.head = bean.head
            raider.share_info = bean.share_info
            raider.sharePagerType = presenter.getPageType()
            // A null collectStatus is stored as "0".
            val value = bean.collectStatus
            if (value != null)
                raider.is_collection = value
            else
                raider.is_collection = "0"
            raider.createReportInfo(4)
            raider.shareChatInfo = bean.shareToChatInfo
            shareReady = true
        } catch (e: Exception) {
            shareReady = false

        }
    }

    override fun onCollectSuccess() {
        val baseAdapter: BaseQuickAdapter<Any, BaseViewHolder> = getRefreshAdapter() as BaseQuickAdapter<Any, BaseViewHolder>
        // Removes the row chosen in the delete dialog when the index is below the data size, then
        // clears the pending index.
        if (baseAdapter.data != null && baseAdapter.data.size > deletePosition) {
            baseAdapter.remove(deletePosition)
        }
        deletePosition = -1
    }

    override fun onCollectFailed() {
        toast("删除成功")
        EventProxy.postMyTopic(MyTopicEvent(MyTopicEvent.TYPE_DELETE))
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMyTopicChange(d: MyTopicEvent) {
        // Only edits reload the first page; other MyTopicEvent types are ignored here.
        if (d.type == MyTopicEvent.TYPE_EDIT) {
            presenter.loadFirstPage()
        }
    }

    fun showDeleteDialog() {
        DialogUtils.showInfoDialog(this, DialogInfo("是否删除文集？"), object : IDialogClick() {
            override fun onClick() {
                // The anthology delete runs through presenter.loadCourse with the routed
                // course_id.
                presenter.loadCourse(this@AnthologyActivity, course_id)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPraiseChange(event: PraiseEvent) {
        val baseAdapter: BaseQuickAdapter<*, *> = getRefreshAdapter()
        // The event is applied only when fromType is 2 and the list uses the posts adapter.
        if (event.fromType == 2 && baseAdapter is ArticleWithPostsAdapter) {
            baseAdapter.togglePraise(event.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShare(shareEvent: ShareEvent) {
        // Two sources are handled. Events tagged with this page's type carry their own position
        // and data. Type 7 events take the last clicked row. Either way the event is kept for
        // onShareComplete.
        when (shareEvent.sharePagerType) {
            // Events for this page's type need both a position and data; otherwise they are
            // dropped.
            presenter.getPageType() -> {
                val pi = shareEvent.postsItemPosition
                val data = shareEvent.postsItemData
                if (pi != -1 && data != null) {
                    pendingShareEvent = shareEvent
                    presenter.shareArticle(data.invi_id)
                }
            }
            7 -> {
                // Type 7 events are filled in with the last clicked row's position and inv_data
                // before sharing. Nothing happens if no row was clicked or the item is not a
                // MyArticleCollectedDetail.
                if (postsItemPosition != -1) {
                    val item = getRefreshAdapter().getItem(postsItemPosition)
                    if (item is MyArticleCollectedDetail) {
                        val iii = item.inv_data
                        shareEvent.postsItemPosition = postsItemPosition
                        shareEvent.postsItemData = iii
                        pendingShareEvent = shareEvent
                        // Throws if the item's inv_data or its invi_id is null.
                        presenter.shareArticle(iii?.invi_id!!)
                    }
                }
            }
        }
    }

    override fun onShareSuccess() {
        val baseAdapter = getRefreshAdapter()
        if (baseAdapter is ArticleWithPostsAdapter) {
            // Clearing postsId turns a repeated call into a no-op until the next praise click.
            if (!TextUtils.isEmpty(postsId)) {
                baseAdapter.togglePraise(postsId)
                postsId = ""
            }
        }
    }

    override fun onShareComplete() {
        pendingShareEvent?.let {
            val pi = it.postsItemPosition
            val data = it.postsItemData
            if (data != null) {
                data.share_num += 1
            }
            getRefreshAdapter().refreshNotifyItemChanged(pi)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostsItem(event: DeletePostsEvent) {
        val baseAdapter = getRefreshAdapter()
        if (baseAdapter is ArticleWithPostsAdapter) {
            val deletePostsId = event.deletePostsId
            // With no clicked row recorded, or when the recorded row holds a different post, the
            // list is scanned and the first row with a matching invi_id is removed. The return ends
            // the scan right after the removal. Otherwise the recorded row is removed.
            if (postsItemPosition == -1 || baseAdapter.getItem(postsItemPosition)?.inv_data?.invi_id != deletePostsId) {
                val data = baseAdapter.data
                // Rows with a null item or null inv_data give a null id and never match a non-null
                // deletePostsId.
                data.forEachIndexed { index, myArticleCollectedDetail ->
                    val invi_id = myArticleCollectedDetail?.inv_data?.invi_id
                    if (invi_id == deletePostsId) {
                        baseAdapter.remove(index)
                        return
                    }
                }
            } else {
                val item = baseAdapter.getItem(postsItemPosition)
                if (item?.inv_data?.invi_id == deletePostsId) {
                    baseAdapter.remove(postsItemPosition)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareToChat(shareToChatEvent: ShareToChatEvent) {
        val shareToChatInfo = shareToChatEvent.shareToChatInfo
        // Only chat-share events for this page's type open the dialog.
        if (shareToChatInfo != null && shareToChatInfo.sharePagerType == presenter.getPageType()) {
            UmengVendorMgr.showShareToChatDialog(this, shareToChatInfo, object : IShareToChatAction {
                override fun onConfirm() {
                    val user = shareToChatInfo.userInfo
                    // Confirm throws if the chat info has no user, or if the user has no nickname
                    // or id.
                    val nickname = user?.nickname!!
                    val tabId = user.userId!!
                    // The card JSON is built with type 3, the same value passed to the share popup
                    // and to shareRaiderToChat.
                    presenter.sendShare(tabId, nickname, buildChatCardJson(3, shareToChatInfo))
                }

                override fun cancel() {

                }
            })
        }
    }
}
