/*
 * Builds and fills the header view shown above an all-results search list. The constructor
 * inflates one layout and, through initView, gives each of its six RecyclerViews a layout manager
 * and an adapter. Later, bindHeaderInfo pulls six lists out of a SearchAllHeaderInfo, shows or
 * hides each section's container and pushes the data into the adapters made at construction.
 * Clicks on two of the "more" labels go to onClick, which asks a hosting SearchActivity to switch
 * tabs, while the more-users label is handed to a listener the caller registers. The context
 * doubles as the link to SearchActivity, so keyword and tab behaviour only apply when the manager
 * is built with that activity.
 */
package com.torvelia.content.unite

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.adapter.reuse.PostsItemAdapter
import com.torvelia.base.window.popup.MorePopupWindow
import com.torvelia.content.R
import com.torvelia.content.activity.SearchActivity
import com.torvelia.content.adapter.RecomAdater
import com.torvelia.content.adapter.SearchAllHeaderGameAdapter
import com.torvelia.content.adapter.SearchAllHeaderToolAdapter
import com.torvelia.content.adapter.SearchHeaderBestContentAdapter
import com.torvelia.content.adapter.SearchRelativeUserAdapter
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.ToolListItem
import com.torvelia.data.model.bean.content.search.SearchAllHeaderInfo
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.torvelia.data.model.bean.ucenter.UserInfo

/**
 * isSingleGameSearch only affects the games section: when true, that section stays hidden whatever
 * the game list holds.
 */
class SearchAllHeaderManager(private val context: Context, private val isSingleGameSearch: Boolean) :
    View.OnClickListener {
    /**
     * Inflated with a null parent, so no parent layout params apply. It must stay declared above
     * the init block, because Kotlin runs property initializers and init blocks in textual order
     * and initView looks everything up in this view.
     */
    val headerView: View =
        LayoutInflater.from(context).inflate(R.layout.avi, null)
    /**
     * Set once in initView and reused by bindHeaderInfo to show or hide the articles section
     * without a fresh lookup.
     */
    private lateinit var headerContentLabelView: View

    private var timeChangedListener: OnSelectTimeChangedListener? = null
    /**
     * Receives clicks on the more-users label; while it is null those clicks do nothing.
     */
    private var clickSearchMoreUserListener: OnClickSearchMoreUserListener? = null
    private var morePopupWindow: MorePopupWindow? = null

    init {
        initView()
    }

    private val ratio = 0.6f

    /**
     * Every adapter is created here before bindHeaderInfo can run, because the bind methods cast
     * each RecyclerView's adapter to the type set here and would throw on a null or different
     * adapter.
     */
    private fun initView() {
        initRelativeGameRv()
        initRelativeToolRv()
        initRelativeUserRv()
        initArticleRv()
        initBestContentRv()
        initPostsListRv()
        val header_content_label = headerView
            .findViewById<LinearLayout>(R.id.aom)
        headerContentLabelView = header_content_label
        val searchMoreUser = headerView
            .findViewById<TextView>(R.id.arr)
        // Handled by its own lambda rather than by onClick, so this label's id never reaches
        // onClick's when.
        searchMoreUser.setOnClickListener { v ->
            if (clickSearchMoreUserListener != null) {
                clickSearchMoreUserListener!!.onSearchMoreUserClick(v)
            }
        }
        val searchMoreContents = headerView
            .findViewById<TextView>(R.id.ars)
        // Both remaining more labels share this manager as their listener, and onClick tells them
        // apart by view id.
        searchMoreContents.setOnClickListener(this)
        val searchMorePostsList = headerView
            .findViewById<TextView>(R.id.art)
        searchMorePostsList.setOnClickListener(this)
    }

    /**
     * Can be called again for each new result. A null list hides its section and leaves the
     * adapter's previous items in place, while an empty non-null list hides the section and also
     * clears the adapter through setNewData.
     */
    fun bindHeaderInfo(headerInfo: SearchAllHeaderInfo) {
        val relativeGameList = headerInfo.game_list
        val relativeToolList = headerInfo.tool_list
        val relativeUserResult = headerInfo.res_user
        val relativeUserList = relativeUserResult?.data
        val relativeArticles = headerInfo.articleList
        val relativeBestContents = headerInfo.bestContentList
        val relativePostsList = headerInfo.postsList

        val relativeGameContainer = headerView
            .findViewById<LinearLayout>(R.id.amB)
        // The games section needs a non-empty list and a search that is not single-game; for
        // example, three games with isSingleGameSearch true still give GONE.
        relativeGameContainer.visibility =
            if (relativeGameList != null && relativeGameList.isNotEmpty() && !isSingleGameSearch)
                View.VISIBLE
            else View.GONE
        val relativeToolContainer = headerView
            .findViewById<LinearLayout>(R.id.amC)
        relativeToolContainer.visibility =
            if (relativeToolList != null && relativeToolList.isNotEmpty())
                View.VISIBLE
            else View.GONE
        val relativeUserContainer = headerView
            .findViewById<LinearLayout>(R.id.amD)
        relativeUserContainer.visibility =
            if (relativeUserList != null && relativeUserList.isNotEmpty())
                View.VISIBLE
            else View.GONE
        // The articles section is toggled through the label view cached in initView.
        headerContentLabelView.visibility =
            if (relativeArticles != null && relativeArticles.isNotEmpty())
                View.VISIBLE
            else View.GONE
        val relativeBestContentContainer = headerView
            .findViewById<LinearLayout>(R.id.amz)
        relativeBestContentContainer.visibility =
            if (relativeBestContents != null && relativeBestContents.isNotEmpty())
                View.VISIBLE
            else View.GONE
        val relativePostListContainer = headerView
            .findViewById<LinearLayout>(R.id.amA)
        relativePostListContainer.visibility =
            if (relativePostsList != null && relativePostsList.isNotEmpty())
                View.VISIBLE
            else View.GONE

        // Binding runs after the visibility pass, so a hidden section still receives its data
        // whenever its list is non-null.
        bindRelativeGames(relativeGameList)
        bindRelativeTools(relativeToolList)
        bindRelativeUsers(relativeUserList)
        bindArticles(relativeArticles)
        bindBestContent(relativeBestContents)
        bindPostsList(relativePostsList)
        val searchMoreContents = headerView
            .findViewById<TextView>(R.id.ars)
        // A more label appears only with three or more items: two articles keep the articles label
        // hidden, while three show it.
        searchMoreContents.visibility = if (hasAtLeastThree(relativeArticles))
            View.VISIBLE
        else View.GONE
        val searchMorePostsList = headerView
            .findViewById<TextView>(R.id.art)
        searchMorePostsList.visibility = if (hasAtLeastThree(relativePostsList))
            View.VISIBLE
        else View.GONE
    }

    private fun bindPostsList(list: List<InvDataEntity>?) {
        if (list == null) return
        // The search keywords are read only when the host is a SearchActivity; otherwise null is
        // passed to the adapter.
        val sQuery =
            if (context is SearchActivity) context.searchKeywords else null
        val search_header_posts_list = headerView
            .findViewById<RecyclerView>(R.id.aoh)
        val postsLlistAdapter = search_header_posts_list.adapter
        // Unlike the other bind methods, this one checks the adapter's type first, so a different
        // adapter makes the call a silent no-op instead of throwing.
        if (postsLlistAdapter is PostsItemAdapter) {
            postsLlistAdapter.setExtraUrls(sQuery)
            postsLlistAdapter.setNewData(list)
        }
    }

    private fun bindBestContent(list: List<TopicBean>?) {
        if (list == null) return
        val search_header_content_bestcontent_rv = headerView.findViewById<RecyclerView>(R.id.aod)
        val bestContentAdapter = search_header_content_bestcontent_rv
            .adapter as BaseQuickAdapter<TopicBean, *>
        bestContentAdapter.setNewData(list)
    }

    private fun bindArticles(list: List<Article>?) {
        if (list == null) return
        val relativeArticleRv = headerView
            .findViewById<RecyclerView>(R.id.aoc)
        val relativeArticleAdapter = relativeArticleRv.adapter as BaseQuickAdapter<Article, *>
        relativeArticleAdapter.setNewData(list)
    }

    private fun bindRelativeUsers(users: List<UserInfo>?) {
        if (users == null) return
        val relativeUserRv = headerView
            .findViewById<RecyclerView>(R.id.aok)
        val relativeUserAdapter = relativeUserRv.adapter as BaseQuickAdapter<UserInfo, *>
        relativeUserAdapter.setNewData(users)
    }

    private fun bindRelativeTools(list: List<ToolListItem>?) {
        if (list == null) return
        val relativeToolRv = headerView
            .findViewById<RecyclerView>(R.id.aoj)
        val relativeToolAdapter = relativeToolRv.adapter as BaseQuickAdapter<ToolListItem, *>
        relativeToolAdapter.setNewData(list)
    }

    private fun bindRelativeGames(list: List<GameInfo>?) {
        if (list == null) return
        val relativeGameRv = headerView
            .findViewById<RecyclerView>(R.id.aoi)
        val relativeGameAdapter = relativeGameRv.adapter as SearchAllHeaderGameAdapter
        // Games are set through setGameList on the concrete adapter rather than through
        // setNewData.
        relativeGameAdapter.setGameList(list)
    }

    private fun initRelativeUserRv() {
        val relativeUserRv = headerView
            .findViewById<RecyclerView>(R.id.aok)
        // Users, tools, games and best content scroll horizontally, while articles and posts use
        // the default vertical list.
        relativeUserRv.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        relativeUserRv.adapter = SearchRelativeUserAdapter(false)
    }

    private fun initRelativeToolRv() {
        val relativeToolRv = headerView
            .findViewById<RecyclerView>(R.id.aoj)
        relativeToolRv.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        relativeToolRv.adapter = SearchAllHeaderToolAdapter()
    }

    private fun initRelativeGameRv() {
        val relativeGameRv = headerView.findViewById<RecyclerView>(R.id.aoi)
        relativeGameRv.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        relativeGameRv.adapter = SearchAllHeaderGameAdapter()
    }

    private fun initPostsListRv() {
        val search_header_posts_list = headerView
            .findViewById<RecyclerView>(R.id.aoh)
        search_header_posts_list.layoutManager = LinearLayoutManager(
            context
        )
        val postsAdapter = PostsItemAdapter(false)
        // Only child clicks on the view with id OE open the post detail route, passing the item's
        // invi_id; all other child clicks are ignored.
        postsAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as InvDataEntity
            when (view.id) {
                R.id.OE -> ARouter.getInstance().build("/community/postsdetail/activity")
                    .withString("posts_id_detail", data.invi_id)
                    .navigation()
            }
        }
        search_header_posts_list.adapter = postsAdapter
    }

    private fun initArticleRv() {
        val relativeGameRv = headerView
            .findViewById<RecyclerView>(R.id.aoc)
        relativeGameRv.layoutManager = LinearLayoutManager(context)
        relativeGameRv.adapter = RecomAdater(true)
    }

    private fun initBestContentRv() {
        val search_header_content_bestcontent_rv = headerView.findViewById<RecyclerView>(R.id.aod)
        search_header_content_bestcontent_rv.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        search_header_content_bestcontent_rv.adapter = SearchHeaderBestContentAdapter()
    }

    fun setTimeChangedListener(mTimeChangedListener: OnSelectTimeChangedListener) {
        timeChangedListener = mTimeChangedListener
    }

    fun setClickSearchMoreUserListener(mClickSearchMoreUserListener: OnClickSearchMoreUserListener) {
        clickSearchMoreUserListener = mClickSearchMoreUserListener
    }

    fun setMorePopupWindow(morePopupWindow: MorePopupWindow?) {
        this.morePopupWindow = morePopupWindow
    }

    private fun hasAtLeastThree(list: List<*>?): Boolean {
        // Returns true only for a size of three or more: null, empty, one and two all return
        // false.
        return !(list == null || list.isEmpty() || list.size < 3)
    }

    /**
     * Each more label maps to a fixed tab index on SearchActivity; with any other context, these
     * clicks do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ars ->
                if (context is SearchActivity) context.switchTab(7)
            R.id.art ->
                if (context is SearchActivity) context.switchTab(6)
            else -> {
            }
        }
    }

    interface OnSelectTimeChangedListener {

    }

    /**
     * Implemented by the caller to react to the more-users label; it receives the view that was
     * clicked.
     */
    interface OnClickSearchMoreUserListener {
        fun onSearchMoreUserClick(v: View)
    }
}
