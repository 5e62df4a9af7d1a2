/*
 * Lets the user pick a game on first launch from a three-column grid of hot games. initContent
 * binds the adapter and the empty view, then asks the presenter to load the channels. The
 * presenter's callbacks fill the grid through showChannelData, enable item clicks through
 * onDataReady, or switch the empty view through onLoadFailed. A chosen game is saved with SPUtils
 * and posted as a GameChangeEvent. On the first choice the app also opens the new home screen, and
 * then the page closes.
 */
package com.torvelia.content.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.ClosePageEvent
import com.torvelia.base.event.bean.GameChangeEvent
import com.torvelia.base.updateEmptyViewState
import com.torvelia.content.R
import com.torvelia.content.adapter.FirstLaunchSelectGameAdapter
import com.torvelia.content.presenter.GameChannelPresenter
import com.torvelia.content.view.IGameChannelView
import com.torvelia.data.model.bean.GameChannelEntity
import com.torvelia.data.model.bean.GameInfo

@Presenter(GameChannelPresenter::class)
@Route(path = "/content/activity/first_launch_sel_game")
class FirstLaunchSelectGameActivity : JExtendableActivity<IGameChannelView, GameChannelPresenter>(), IGameChannelView {

    /**
     * Created in initContent. Every other member that touches it relies on that having already
     * run.
     */
    private lateinit var adapter: FirstLaunchSelectGameAdapter

    override fun getLayoutId(): Int  = R.layout.asw

    override fun onViewClick(v: View) {

    }

    override fun initContent() {
        val gameListRv = findViewById<RecyclerView>(R.id.aow)
        gameListRv.layoutManager = GridLayoutManager(this, 3)
        adapter = FirstLaunchSelectGameAdapter()
        // Bound before setupEmptyView, because that method assigns its empty view to this adapter.
        adapter.bindToRecyclerView(gameListRv)
        setupEmptyView()
        loadGameChannels()
    }

    private fun loadGameChannels() {
        // Used for the first load and for every retry from the empty view.
        presenter.setupModel(this)
    }

    /**
     * Tapping the empty view's container R.id.Te or its button R.id.tv_empty_retry retries the fetch.
     */
    private fun setupEmptyView() {
        // Inflated without a parent. The adapter takes it over as its empty view.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.UW, null)
        emptyView.findViewById<View>(R.id.Te).setOnClickListener { loadGameChannels() }
        emptyView.findViewById<Button>(R.id.tv_empty_retry).apply {
            visibility = View.VISIBLE
            setOnClickListener { loadGameChannels() }
        }
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.aiZ)
        adapter.emptyView = emptyView
    }

    override fun onDataReady() {
        // Only clicks on R.id.select_game_item_layout act. Other child views and positions without an
        // item are ignored.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                                          view: View, i: Int) {
                this@FirstLaunchSelectGameActivity.adapter.getItem(i)?.let {
                    when(view.id) {
                        R.id.select_game_item_layout -> {
                            val gameName = it.game_name
                            val gameId = it.game_id
                            // The whole GameInfo is stored as JSON under game_info, and its name
                            // and id are also stored under keys of their own.
                            SPUtils.getInstance().put("game_info", Gson().toJson(it))
                            SPUtils.getInstance().put("game_name", gameName)
                            SPUtils.getInstance().put("game_id", gameId)
                            //通知游戏切换
                            val gameChangeEvent = GameChangeEvent()
                            gameChangeEvent.game_id = gameId
                            gameChangeEvent.game_name = gameName
                            EventProxy.post(gameChangeEvent)
                            // getBoolean yields false while the key is unset, so this branch runs
                            // only until the first selection writes the flag.
                            if (!SPUtils.getInstance().getBoolean("first_select_game")) {
                                // On the first choice this opens the new home screen with
                                // is_first_enter set to true, before the flag is stored and a
                                // ClosePageEvent is posted.
                                ARouter.getInstance().build("/host/activity/newhome")
                                        .withBoolean("is_first_enter", true)
                                        .navigation()
                                SPUtils.getInstance().put("first_select_game", true)
                                EventProxy.post(ClosePageEvent())
                            }
                            // Reached on every selection, whether or not it is the first.
                            finish()
                        }
                    }
                }
            }
        })
    }

    /**
     * 渲染内容, 游戏更新
     *@param hot, 热门游戏
     *@param online, 在线游戏信息
     *@param gameList, 更多游戏
     *@param realLetters, 排序后的字母列表(A-Z)
     */
    override fun showChannelData(hot: ArrayList<GameInfo>?,
                                        online: ArrayList<GameInfo>?,
                                        gameList: ArrayList<GameChannelEntity>, realLetters: ArrayList<String>) {
        // The grid shows the hot list, and setNewData replaces any items shown before.
        adapter.setNewData(hot)
    }

    override fun onLoadSuccess() {}

    override fun onLoadFailed() {
        updateEmptyViewState(adapter, 2)
    }

    override fun resetContentViewWithStatusSpace(inset: Int) {
        val group = getContentView2()
        // Only the top padding grows by the inset, and the other sides keep their values. For
        // example, a top of 10 with an inset of 24 gives 34.
        group.setPadding(group.paddingLeft, group.paddingTop + inset, group.paddingRight,
                group.paddingBottom)
    }

}
