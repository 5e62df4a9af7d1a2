/*
 * Hosts a three-tab pager of the user's creation list fragments and a game filter picker. Each
 * page's fragment is built lazily through ARouter by openCreationFragment, which passes a search
 * type and the route-injected startIndex and changePos, so injection must happen before the pager
 * asks for items. The picker list always starts with a placeholder entry with game_id "0";
 * showAssistList appends the presenter's entries after it. Picking a game stores its id in gameId,
 * which getInsertText returns, and sends an empty keyword to every registered
 * SearchChangeInterface.
 */
package com.torvelia.jihe.ucenter.activity

import android.graphics.Typeface
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.InsertEvent
import com.torvelia.base.view.InsertOperation
import com.torvelia.base.view.SearchChangeInterface
import com.torvelia.base.widget.PagerSlidingTabStrip
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.jihe.ucenter.presenter.MyCreation130Presenter
import com.torvelia.jihe.ucenter.view.IMyCreationView130

import com.galmetec.resources.R

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(MyCreation130Presenter::class)
@Route(path = "/ucenter/my/creationnew/activity")
class MyCreation130Activity : JExtendableActivity<IMyCreationView130, MyCreation130Presenter>(), InsertOperation, IMyCreationView130 {
    override fun insertItems(items: Array<String>?) {
    }

    /**
     * Fragments register here through setSearchChangeListener; the same listener is never added
     * twice.
     */
    private val searchChangeListeners: ArrayList<SearchChangeInterface> = ArrayList()
    val gameList: ArrayList<AssistInfo> = ArrayList()
    /**
     * "0" matches the placeholder entry built by resetGameList, so the picker starts on that
     * entry.
     */
    var gameId = "0"
    var gameName ="全部游戏"
    /**
     * Filled by ARouter.inject in injectRouteParams; -1 means the route did not supply the value.
     */
    @JvmField
    @Autowired(name = "position")
    var changePos:Int=-1
    /**
     * Same convention as changePos: stays -1 unless the route supplies "start_index", and is
     * forwarded unchanged to every page fragment.
     */
    @JvmField
    @Autowired(name = "start_index")
    var startIndex:Int=-1
    override fun getLayoutId(): Int = R.layout.activity_my_creation130
    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    /**
     * Keeps the placeholder at index 0 so that position 0 in the picker always means the all-games
     * filter, and lets showAssistList rebuild the list without piling up earlier entries.
     */
    private fun resetGameList(){
        gameList.clear()
        val info=AssistInfo()
        info.game_id="0"
        info.game_name="全部游戏"
        gameList.add(info)
    }
    override fun initContent() {
        resetGameList()
        findViewById<TextView>(R.id.tv_all_game).text = "全部游戏"
        val titles = resources.getStringArray(R.array.my_creation_tabs)
        // Page count comes from the titles array, and any position from 2 upward maps to the
        // anthology fragment (type 9); positions 0 and 1 give article (7) and post (6).
        val adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> openCreationFragment("/content/fragment/insert/article", 7, "1") as Fragment
                1 -> openCreationFragment("/content/fragment/insert/post", 6, "1") as Fragment
                else -> openCreationFragment("/content/fragment/insert/anthology", 9, "1") as Fragment
            }

            override fun getCount(): Int = titles.size
            override fun getPageTitle(position: Int): CharSequence? = titles[position]

            // POSITION_NONE makes ViewPager discard and rebuild every page fragment on
            // notifyDataSetChanged instead of keeping the old ones.
            override fun getItemPosition(obj: Any): Int {
                return PagerAdapter.POSITION_NONE
            }
        }
        findViewById<ViewPager>(R.id.pager).adapter = adapter
        findViewById<PagerSlidingTabStrip>(R.id.tabs).setTypeface(null, Typeface.NORMAL)
        findViewById<PagerSlidingTabStrip>(R.id.tabs).setViewPager(findViewById<ViewPager>(R.id.pager))
        findViewById<TextView>(R.id.tv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_all_game).setOnClickListener(this)
        getPresenter().loadCreations()
    }

    /**
     * Returns whatever navigation() yields; getItem casts it to Fragment, so each path must
     * resolve to a Fragment or the cast throws.
     */
    internal fun openCreationFragment(path: String, type: Int, isInsert: String):Any{
       return ARouter.getInstance().build(path)
                .withString("is_my", isInsert)
                .withString("search_key_word", "")
                .withInt("search_type", type)
                .withString("is_my", "1")
                .withInt("start_index",startIndex)
                .withInt("position",changePos)
                .navigation()
    }


    private fun notifySearchKeywordCleared() {
        for (sci in searchChangeListeners) {
            sci.onSearchTextChanged("")
        }
    }
    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_back -> finish()
            R.id.tv_all_game -> {
                // After initContent the list holds at least the placeholder, so the picker can
                // always open here.
                if (gameList != null && gameList.size > 0) {
                    DialogUtils.showAssistPickerDialog(this, object : DialogUtils.OnSelectClickListener {
                        override fun onItemSelected(position: Int) {
                            // Positions match gameList directly: with two fetched games, position
                            // 2 selects the second fetched game, and position 0 restores "0".
                            gameId = gameList!![position].game_id
                            findViewById<TextView>(R.id.tv_all_game).text = gameList!![position].game_name
                            notifySearchKeywordCleared()
                        }
                    }, gameList, gameId)
                }
            }
        }
    }

    /**
     * Any InsertEvent delivered to this activity closes it, handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertHappen(insertEvent: InsertEvent) {
        finish()
    }

    override fun showAssistList(assistList: ArrayList<AssistInfo>) {
        // An empty list leaves the current entries alone; three fetched entries give a picker of
        // four, the placeholder first.
        if (assistList != null && assistList.size != 0) {
            resetGameList()
            gameList.addAll(assistList)
        }
    }

    override fun getInsertText(): String {
        return gameId
    }

    override fun setSearchChangeListener(mSearchChangedListener: SearchChangeInterface) {
       // contains compares with equals, so an equal listener counts as already registered.
       if (!searchChangeListeners.contains(mSearchChangedListener)) {
            searchChangeListeners.add(mSearchChangedListener)
        }
    }
}
