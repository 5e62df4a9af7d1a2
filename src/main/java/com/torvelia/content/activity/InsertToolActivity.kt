/*
 * Shows a refreshable, single-page list of tools that can be inserted, filtered by a game chosen
 * from a picker. Tapping a tool sends it back through an insert event and closes the page. The
 * route extras position and start_index are injected first and are later copied unchanged into
 * that event. Every query reads and writes the one SearchQueryIndicator held by the base class:
 * injectRouteParams seeds it, and resetSearch rewrites it before reloading the first page. The
 * game list always starts with an "all games" entry whose id is "0", and games from the presenter
 * are appended after it.
 */
package com.torvelia.content.activity

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.InsertEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.content.R
import com.torvelia.content.adapter.InsertToolAdapter
import com.torvelia.content.adapter.InsertToolItemAdapter
import com.torvelia.content.presenter.InsertToolPresenter
import com.torvelia.content.view.IInsertToolView
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.data.model.bean.SearchQueryIndicator
import com.torvelia.data.model.bean.ToolListItem
import kotlin.jvm.JvmField

/**
 * 功能：[插入工具]
 */
@Route(path = "/content/insert/tool/activity")
@Presenter(InsertToolPresenter::class)
@Adapter(InsertToolAdapter::class)
class InsertToolActivity : JBaseRefreshActivity<IInsertToolView, InsertToolPresenter>(), IInsertToolView {

    /**
     * Filled by ARouter from the "start_index" extra and stays -1 when the extra is absent; it is
     * only passed through in the insert event.
     */
    @Autowired(name = "start_index")
    @JvmField
    var startIndex = -1

    /**
     * Same rule as startIndex, read from the "position" extra.
     */
    @Autowired(name = "position")
    @JvmField
    var position = -1

    /**
     * Id of the selected game, where "0" means all games and matches the default picker entry;
     * resetSearch copies it into the query's game_id.
     */
    var gameId = "0"
    private var gameName = "全部游戏"

    val assistInfos = ArrayList<AssistInfo>()//游戏列表

    /**
     * Fixed search type that is written into the query on injection and again on every reset.
     */
    private var searchType = 2


    /**
     * 功能：取出页面共用的查询关键字
     * @return [SearchQueryIndicator]
     */
    fun getSearchIndicator(): SearchQueryIndicator {
        // The cast assumes the base class created a SearchQueryIndicator; any other type throws
        // ClassCastException.
        return super.getQueryIndicator() as SearchQueryIndicator
    }

    /**
     * 功能：获得查询基本参数
     */
    override fun getQueryIndicator(): QueryIndicator {
        return getSearchIndicator()
    }

    override fun injectRouteParams() {
        // Sets position and startIndex from the intent before the query fields are seeded.
        ARouter.getInstance().inject(this)
        getSearchIndicator().keyword = ""
        getSearchIndicator().search_type = searchType
        getSearchIndicator().is_ins_card = "1"
        getSearchIndicator().game_id = gameId
    }

    /**
     * 功能：获得插入导航bar的取消按钮
     */
    fun getCancelView(): TextView {
        val cancelView = TextView(this)
        // The button is 70dp by 48dp, converted to pixels for the current screen density.
        cancelView.layoutParams = ViewGroup.LayoutParams(ConvertUtils.dp2px(70f), ConvertUtils.dp2px(48f))
        cancelView.text = "取消"
        cancelView.gravity = Gravity.CENTER_VERTICAL
        cancelView.setTextSize(15f)
        cancelView.setTextColor(ContextCompat.getColor(this, R.color.text_cancel))
        // Cancel closes the page without posting any insert event.
        cancelView.setOnClickListener {
            finish()
        }
        return cancelView
    }

    /**
     * 功能：重置搜索条件
     */
    private fun resetSearch() {
        getSearchIndicator().keyword = ""
        getSearchIndicator().search_type = searchType
        // Unlike injectRouteParams, a reset also sets time_type to "0".
        getSearchIndicator().time_type = "0"
        getSearchIndicator().game_id = gameId
        getSearchIndicator().is_ins_card = "1"
        // Reloads from the first page, so results for the previous game are replaced.
        getPresenter().loadFirstPage()
    }

    private fun addDefaultAssistInfo() {
        // Clearing first keeps exactly one default entry at index 0, even when this runs again.
        assistInfos.clear()
        //添加全部游戏到第一被选的
        val gameInfo = AssistInfo()
        gameInfo.game_id = "0"
        gameInfo.game_name = "全部游戏"
        assistInfos.add(gameInfo)
    }

    override fun initContent() {
        getTitleBar().setLeftView(getCancelView())
        addDefaultAssistInfo()
        val gameNameView = findViewById<TextView>(R.id.tv_game_name)
        gameNameView.text = "全部游戏"
        findViewById<TextView>(R.id.tv_game_name).setOnClickListener(this)
        // Starts the presenter's query only after the picker's default entry exists.
        getPresenter().requestQuery()
    }

    override fun onViewClick(v: View) {
        // initContent always adds the default entry, so the picker can open even before any
        // game list arrives.
        if (v == findViewById<TextView>(R.id.tv_game_name) && assistInfos != null && assistInfos.size > 0) {
            DialogUtils.showAssistPickerDialog(this, object : DialogUtils.OnSelectClickListener {
                override fun onItemSelected(selectPosition: Int) {
                    // selectPosition indexes assistInfos, so index 0 picks the all-games entry
                    // with id "0".
                    gameId = assistInfos[selectPosition].game_id
                    val gameNameView = findViewById<TextView>(R.id.tv_game_name)
                    gameNameView.text = assistInfos[selectPosition].game_name
                    resetSearch()
                }

            }, assistInfos, gameId)
        }
    }

    override fun getWhiteColor(): Int {
        return Color.WHITE
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * 功能：是否沉侵在导航栏下面
     */
    override fun isTranslucentStatus(): Boolean {
        return true
    }

    /**
     * 功能：返回具体设置的资源id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_insert_tool
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        val adapter = super.getRefreshAdapter() as InsertToolAdapter
        adapter.setOnToolIconClickListener(object : InsertToolItemAdapter.OnToolIconClickListener {
            override fun onToolIconClick(listItem: ToolListItem) {
                // Posts the tapped tool together with the injected position and startIndex, then
                // closes the page. For example, a page opened with position 2 and start_index 5
                // sends an event that carries 2 and 5.
                EventProxy.postInsert(InsertEvent(0, null, null, null, listItem, position, startIndex))
                finish()
            }
        })
        return adapter
    }

    override fun showAssistInfo(assistInfos: ArrayList<AssistInfo>) {
        // An empty result leaves the list untouched. Otherwise the list is rebuilt as the default
        // entry followed by the new games, so repeated calls don't duplicate entries. The
        // parameter shadows the field, so this.assistInfos is the list the picker reads.
        if (assistInfos.size != 0) {
            addDefaultAssistInfo()
            this.assistInfos.addAll(assistInfos)
        }
    }

    override fun isLoadMoreEnabled(): Boolean {
        // Paging past the first page is turned off for this list.
        return false
    }

    override fun setEmptyOperator(emptyOperator: JAdapterEmptyOperator) {
        emptyOperator.setEmptyImage(R.drawable.ic_empty)
        emptyOperator.setEmptyDesc("什么都没找到")
    }
}
