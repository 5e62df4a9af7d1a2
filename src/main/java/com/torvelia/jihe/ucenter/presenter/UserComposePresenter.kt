/*
 * Loads a paged list through UserModel.loadComposeData and builds a row of game filter tabs from
 * the same response. loadData and refreshData both send the one shared ComposeQuery. Its
 * manualFreshData flag, cleared by loadData and set by refreshData, decides whether a response
 * rebuilds the tabs and whether a failure shows a toast. sendRootData handles request code
 * -16777216: it rebuilds the tabs only for non-manual refresh-mode loads and passes every list to
 * sendListData. Tapping a tab selects it, rewrites the query's game and sort, and starts a manual
 * refresh.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.base.getContextColor
import com.torvelia.base.getContextDrawable
import com.torvelia.base.showToast
import com.torvelia.base.indicator.ComposeQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.model.bean.ucenter.ComposeGame
import com.torvelia.data.model.bean.ucenter.ComposeGameWrapper
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.IUserComposeView
import com.torvelia.network.bean.RootWrapper
import com.galmetec.resources.R

class UserComposePresenter: JBaseRefreshPresenter<IUserComposeView>() {

    /**
     * This is a single instance, so the game_id, sort_type and paging set by tab clicks carry into
     * every later load.
     */
    private val query = ComposeQuery()

    override fun getQueryIndicator(): QueryIndicator {
        return getQuery()
    }

    fun getQuery(): ComposeQuery {
        return query
    }

    override fun loadData(query: QueryIndicator) {
        (query as ComposeQuery).manualFreshData = false
        getUserModel().apply {
            setDialog(false)
            loadComposeData(query)
        }
    }

    private fun getUserModel(): UserModel = getModel(UserModel::class.java)

    override fun sendRootData(requestCode: Int, data: RootWrapper<*, *>) {
        super.sendRootData(requestCode, data)
        when (requestCode) {
            -16777216 -> {
                // Manual refreshes, tab clicks included, never rebuild the tabs, so the tapped tab
                // keeps its selection.
                if (!query.manualFreshData && query.isRefreshMode) {
                    val wrapper: ComposeGameWrapper =
                        data.data.obj as ComposeGameWrapper
                    val list = data.data.list!!
                    showGameList(wrapper)
                    // The null-safe test is true when game_list is null or empty. An empty list
                    // with no games calls onComposeFailed, while an empty list with one game does
                    // not.
                    if (list.isEmpty() && wrapper.game_list?.isEmpty() != false) {
                        ifViewAttached { it.onComposeFailed() }
                    }
                }
                // Every response with this code reaches sendListData, manual or not. A null list
                // throws.
                val list = data.data.list!!
                sendListData(requestCode, list)
            }
        }
    }

    private fun showGameList(wrapper: ComposeGameWrapper) {
        ifViewAttached { userView ->
            run {
                val contentView = userView.getContentView2()
                // The row is cleared, then the first tab is added with an empty game_id and
                // selected, then one tab is added for each game in list order.
                contentView.findViewById<FlexboxLayout>(R.id.fl_game_list).removeAllViews()
                addGameTab(ComposeGame("全部游戏", ""))
                contentView.findViewById<FlexboxLayout>(R.id.fl_game_list).getChildAt(0).isSelected =
                    true
                wrapper.game_list?.let {
                    for (game in it) {
                        addGameTab(game)
                    }
                }
                val root = contentView.findViewById<FlexboxLayout>(R.id.fl_game_list)
                val size: Int = root.childCount
                val imageViewDivider: ImageView = contentView.findViewById(R.id.iv_select_tip)
                // size includes the first tab. With exactly one game, size is 2, so the divider
                // hides and the label shows that game's title. With two or more games, the divider
                // shows and the label shows the first tab's title.
                imageViewDivider.visibility = (if (size > 2) View.VISIBLE else View.GONE)
                val textView: TextView = contentView.findViewById(R.id.tv_game_name)
                textView.text =
                    if (size == 2) wrapper.game_list!!
                        .get(0).title else "全部游戏"
            }
        }
    }

    override fun sendErrorData(requestCode: Int, d: Throwable) {
        super.sendErrorData(requestCode, d)
        when (requestCode) {
            -16777216 -> {
                // Failures of non-manual loads show no toast.
                if (query.manualFreshData) {
                    showToast("数据加载失败")
                }
            }
        }
    }

    fun refreshData(context: Context) {
        // A manual refresh always restarts at the first page and shows a dialog. The flag lets
        // sendRootData and sendErrorData tell it apart from loadData.
        query.firstPage()
        query.manualFreshData = true
        getUserModel().apply {
            setContext(context)
            setDialog(true)
            loadComposeData(query)
        }
    }

    fun addGameTab(game: ComposeGame) {
        ifViewAttached { userView ->
            run {
                // Throws if the view returns no context.
                val context = userView.getContext()!!
                val contentView = userView.getContentView2()
                val textView = TextView(context)
                textView.setPadding(
                    ConvertUtils.dp2px(8f),
                    ConvertUtils.dp2px(4f),
                    ConvertUtils.dp2px(8f),
                    ConvertUtils.dp2px(4f)
                )
                textView.textSize = 13f
                textView.gravity = Gravity.CENTER
                textView.setTextColor(getContextColor(context, R.color.game_tab_text))
                textView.text = game.title
                textView.setBackground(getContextDrawable(context, R.drawable.bg_game_tab))
                // The tag carries the game, so the click listener can read its title and game_id
                // back.
                textView.tag = game
                textView.setOnClickListener { v: View ->
                    val root = contentView.findViewById<FlexboxLayout>(R.id.fl_game_list)
                    // Deselecting every child first keeps exactly one tab selected.
                    clearTabSelection(root)
                    v.isSelected = true
                    val gameTag: ComposeGame = v.tag as ComposeGame
                    val textView: TextView = contentView.findViewById(R.id.tv_game_name)
                    textView.text = gameTag.title
                    // A new game resets sort_type to 0 and the sort arrow's rotation. refreshData
                    // then restarts at the first page as a manual load with a dialog.
                    query.game_id = gameTag.game_id
                    query.sort_type = 0
                    val imageSort: ImageView = contentView.findViewById(R.id.iv_time_tip)
                    imageSort.rotation = 0f
                    userView.onComposeLoaded()
                    refreshData(context)
                }
                // Tabs appear in the order they are added, so index 0 is the first tab that
                // showGameList adds.
                contentView.findViewById<FlexboxLayout>(R.id.fl_game_list).addView(textView)
            }
        }
    }

    private fun clearTabSelection(root: ViewGroup) {
        for (i in 0 until root.childCount) {
            root.getChildAt(i).isSelected = false
        }
    }
}
