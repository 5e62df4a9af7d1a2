/*
 * Lets the user filter a contact list passed in through ARouter by nickname as they type.
 * injectRouteParams fills allContactsData and shareChatInfo, initContent binds the views and gives
 * shareChatInfo to a ContactsAdapter, and onDataReady attaches the listeners. Each non-empty text
 * change rebuilds the result list, and empty text hides it. The Cancel text or a ClosePageEvent
 * finishes the page.
 */
package com.torvelia.jihe.message.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.event.bean.ClosePageEvent
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.HoverItemEntity
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.data.model.share.ShareToChatInfo
import com.torvelia.data.simple.SimpleTextWatcher
import com.torvelia.jihe.message.R
import com.torvelia.jihe.message.adapter.ContactsAdapter
import com.torvelia.library.widget.text.AutoCleanEditText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/message/contacts/search_activity")
class SearchContactsActivity: JExtendableActivity<JBaseView, JBasePresenter<JBaseView>>() {

    @JvmField
    @Autowired(name = "search_contacts_all_data")
    var allContactsData: List<HoverItemEntity<UsersListBean>> = ArrayList()

    @JvmField
    @Autowired(name = "get_share_chat_info")
    var shareChatInfo: ShareToChatInfo? = null

    private lateinit var inputEditText: AutoCleanEditText
    private lateinit var cancelTv: TextView
    private lateinit var resultAdapter: ContactsAdapter

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_contacts
    }

    override fun initContent() {
        inputEditText = findViewById(R.id.edt_search)
        cancelTv = findViewById(R.id.tv_cancel_search)
        inputEditText.hint = getString(R.string.search_contacts_hint)
        val searchListRv: RecyclerView = findViewById(R.id.rv_search_result)
        searchListRv.layoutManager = LinearLayoutManager(this)
        resultAdapter = ContactsAdapter(true)
        // The adapter keeps the reference it gets here, so a later reassignment of the field does
        // not reach it.
        resultAdapter.shareChatInfo = shareChatInfo
        searchListRv.adapter = resultAdapter
        inputEditText.requestFocus()
    }

    override fun onDataReady() {
        cancelTv.setOnClickListener(this)
        inputEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Non-empty text is trimmed before matching, so " ann " is searched as "ann".
                // Empty text hides the result list.
                if (!TextUtils.isEmpty(s)){
                    filterContacts(s.trim())
                }else{
                    findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.GONE
                }
            }
        })

        inputEditText.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    hideSoftInput()
                }
                // Returns true for every editor action, not only search, so each one is reported
                // as handled.
                return true
            }
        })
    }

    /**
     * Matches by case-sensitive substring on each contact's nick, so "an" matches "Jane" but not
     * "Anna".
     */
    private fun filterContacts(s: CharSequence) {
        // With no source data, the result list is neither shown nor replaced.
        if (allContactsData.isNotEmpty()) {
            val results = ArrayList<HoverItemEntity<UsersListBean>>()
            for (hie in allContactsData) {
                val bean = hie.value
                // Entries whose value is null are skipped.
                if (bean != null && bean.nick.contains(s)) {
                    results.add(hie)
                }
            }
            val searchListRv: RecyclerView = findViewById(R.id.rv_search_result)
            searchListRv.visibility = View.VISIBLE
            resultAdapter.setKeyWord(s.toString())
            resultAdapter.setNewData(results)
        }
    }

    override fun onViewClick(v: View) {
        if (v.id == R.id.tv_cancel_search) {
            finish()
        }
    }

    override fun resetContentViewWithStatusSpace(offsetY: Int) {
        val root = getContentView2()
        // Adds offsetY to the existing top padding and keeps the other three sides unchanged.
        root.setPadding(root.paddingLeft, root.paddingTop + offsetY, root.paddingRight, root.paddingBottom)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closePage(close: ClosePageEvent) {
        finish()
    }
}
