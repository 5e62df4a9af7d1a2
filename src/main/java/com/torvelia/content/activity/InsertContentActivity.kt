// Gap filled from its callers: the editor's "insert content" screen (/content/insert/content/activity). Tabs of the insert fragments (articles, posts, anthologies) searched by one box and one game picker; the picked item goes back to the editor as an InsertEvent, which closes this screen.
package com.torvelia.content.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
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
import com.torvelia.content.R
import com.torvelia.content.presenter.InsertContentPresenter
import com.torvelia.content.view.IInsertContentView
import com.torvelia.data.model.bean.AssistInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/content/insert/content/activity")
@Presenter(InsertContentPresenter::class)
class InsertContentActivity : JExtendableActivity<IInsertContentView, InsertContentPresenter>(),
        InsertOperation, IInsertContentView {

    /** The editor's line and offset being replaced; -1 for a new insertion. Passed to every page. */
    @Autowired(name = "position")
    @JvmField
    var position = -1

    @Autowired(name = "start_index")
    @JvmField
    var startIndex = -1

    /** The words the server split the last search into, used to highlight the results. */
    var searchKeywords: Array<String>? = null
        private set

    /** "0" is the "全部游戏" entry, at index 0 of assistInfos. */
    private var gameId = "0"
    private val assistInfos = ArrayList<AssistInfo>()
    private val searchChangeListeners = ArrayList<SearchChangeInterface>()
    private var searchWord = ""

    override fun getLayoutId(): Int = R.layout.content_activity_insert_content

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        addDefaultAssistInfo()
        findViewById<TextView>(R.id.tv_game_name).text = assistInfos[0].game_name
        findViewById<View>(R.id.tv_game_name).setOnClickListener(this)
        findViewById<View>(R.id.tv_search_cancel).setOnClickListener(this)
        val input = findViewById<EditText>(R.id.et_search)
        input.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftInput()
                search(v.text.toString().trim())
                true
            } else false
        }
        // Emptying the field brings back the unfiltered lists.
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty() && searchWord.isNotEmpty()) search("")
            }
        })
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.offscreenPageLimit = TABS.size
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(index: Int): Fragment = ARouter.getInstance()
                    .build(TABS[index].first)
                    .withString("search_key_word", searchWord)
                    .withInt("search_type", TABS[index].second)
                    .withInt("position", position)
                    .withInt("start_index", startIndex)
                    .navigation() as Fragment

            override fun getCount(): Int = TABS.size
            override fun getPageTitle(index: Int): CharSequence = TABS[index].third
        }
        findViewById<PagerSlidingTabStrip>(R.id.tabs).setViewPager(pager)
        presenter.requestQuery()
    }

    /** Every page searches the word again, within the picked game; an empty word lists all. */
    private fun search(word: String) {
        searchWord = word
        for (listener in ArrayList(searchChangeListeners)) {
            listener.onSearchTextChanged(word)
        }
    }

    private fun addDefaultAssistInfo() {
        assistInfos.clear()
        assistInfos.add(AssistInfo().apply {
            game_id = "0"
            game_name = "全部游戏"
        })
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_search_cancel -> finish()
            R.id.tv_game_name -> DialogUtils.showAssistPickerDialog(this, object : DialogUtils.OnSelectClickListener {
                override fun onItemSelected(selectPosition: Int) {
                    gameId = assistInfos[selectPosition].game_id
                    findViewById<TextView>(R.id.tv_game_name).text = assistInfos[selectPosition].game_name
                    search(searchWord)
                }
            }, assistInfos, gameId)
        }
    }

    /** An empty result keeps the list; otherwise it is rebuilt after the "全部游戏" entry. */
    override fun showAssistInfo(assistInfoList: ArrayList<AssistInfo>) {
        if (assistInfoList.isNotEmpty()) {
            addDefaultAssistInfo()
            assistInfos.addAll(assistInfoList)
        }
    }

    override fun getInsertText(): String = gameId

    override fun insertItems(items: Array<String>?) {
        searchKeywords = items
    }

    override fun setSearchChangeListener(searchHintListLayout: SearchChangeInterface) {
        if (!searchChangeListeners.contains(searchHintListLayout)) {
            searchChangeListeners.add(searchHintListLayout)
        }
    }

    /** The editor has received the picked item. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertHappen(insertEvent: InsertEvent) {
        finish()
    }

    companion object {
        /** Route, search type and title of each tab. */
        private val TABS = listOf(
                Triple("/content/fragment/insert/article", 7, "文章"),
                Triple("/content/fragment/insert/post", 6, "帖子"),
                Triple("/content/fragment/insert/anthology", 9, "文集"))
    }
}
