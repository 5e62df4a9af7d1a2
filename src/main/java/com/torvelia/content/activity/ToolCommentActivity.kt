/*
 * Shows one tool as two swipeable tabs: the tool's web page and its comments. Route extras are
 * injected first, and initContent asks the presenter to load by moduleChildId. Later, showToolInfo
 * stores the URL, ToolEntity and share JSON before initUI builds the pager, so toolInfo is set
 * before tab 0 reads it. Fragment 0 of the support fragment manager is treated as the ToolFragment
 * for sharing and rotation, and fragment 1 receives activity results. Share-to-chat events from
 * EventBus pass through a confirm dialog to the presenter.
 */
package com.torvelia.content.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.torvelia.base.abs.IShareToChatAction
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.buildChatCardJson
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.content.fragment.ToolFragment
import com.torvelia.content.presenter.ToolCommentPresenter
import com.torvelia.content.view.IToolCommentView
import com.torvelia.data.model.bean.ToolEntity
import com.torvelia.vendor.UmengVendorMgr
import kotlinx.android.synthetic.main.activity_tool_comment.*
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(value = ToolCommentPresenter::class)
@Route(path = "/content/toolcommentactivity")
class ToolCommentActivity : JExtendableActivity<IToolCommentView, ToolCommentPresenter>(), IToolCommentView {

    @Autowired(name = "url")
    @JvmField var mUrl: String? = ""

    @Autowired(name = "modules_child_id")
    @JvmField var moduleChildId: String? = ""

    @Autowired(name = "share_info")
    @JvmField var shareInfoStr: String? = null

    /**
     * Assigned only in showToolInfo; getItem(0) reads it, so an adapter built before that call
     * would throw an uninitialized-property error on the first page.
     */
    private lateinit var toolInfo: ToolEntity

    private val tabTitles = arrayOf("工具", "评论")

    override fun injectRouteParams() {
        super.injectRouteParams()
        // Runs the generated injector that copies the url, modules_child_id and share_info extras
        // into the fields above.
        ARouter.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 不恢复系统保存的 Fragment 状态
        savedInstanceState?.remove("android:support:fragments")
        // The key has to be removed before super.onCreate, since that call is where the support
        // activity restores saved fragments; the pager then starts without leftover fragments.
        super.onCreate(savedInstanceState)
    }

    override fun initContent() {
        moduleChildId?.let {
            // A null or blank id starts no load, leaving the pager without an adapter until
            // showToolInfo runs.
            if (!TextUtils.isEmpty(it)) getPresenter().loadToolComments(this, it)
        }
    }

    fun initUI() {

        // Pages are made on demand through ARouter: position 0 gets the url, the share JSON and
        // the whole ToolEntity, and position 1 gets the comment page keyed by moduleChildId. The
        // else branch only completes the when, as getCount caps positions at 1.
        viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> ARouter.getInstance().build("/content/toolweb")
                            .withString("url", mUrl)
                            .withString("share_info", shareInfoStr)
                            .withSerializable("get_tool_info", toolInfo)
                            .navigation() as Fragment
                    1 -> navigateWithParams("/content/toolcomment", arrayOf("modules_child_id"), moduleChildId) as Fragment
                    else -> navigateWithParams("/content/toolweb", arrayOf("url"), mUrl) as Fragment
                }
            }

            override fun getCount() = 2

            override fun getPageTitle(position: Int) = tabTitles[position]

            // Reports that no page keeps its position, so a notifyDataSetChanged call makes
            // ViewPager drop and re-add every page.
            override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE
        }
        tabs.setTypeface(null, 0)
        tabs.setViewPager(viewpager)
        viewpager.setPadding(0, 0, 0, 0)
        // The cast assumes the pager's parent is a RelativeLayout; any other parent throws
        // ClassCastException.
        val lp: RelativeLayout.LayoutParams = viewpager.layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = 0
        viewpager.layoutParams = lp
    }

    override fun onDataReady() {
        super.onDataReady()
        iv_back.setOnClickListener(this)
        iv_more.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tool_comment
    }

    override fun onViewClick(v: View) {
        if (v === iv_back) {
            finish()
        } else if (v === iv_more) {
            // The share button acts only if a fragment exists at index 0, which must then be the
            // ToolFragment; the report passes moduleChildId, or "0" when it is null.
            if (getFragmentAt(0) != null) {
                (getFragmentAt(0) as ToolFragment).shareMore()
                // 埋点，工具分享
                presenter.reportBehavior("6", "2", moduleChildId ?: "0")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to index 1, the comment page when fragments were added in tab order; with
        // fewer fragments getFragmentAt returns null and nothing is forwarded.
        getFragmentAt(1)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Indexes the manager's current fragment list and turns any exception, such as an out-of-range
     * index, into null; with an empty list, as before initUI, getFragmentAt(0) is null.
     */
    private fun getFragmentAt(i: Int): Fragment? {
        return try {
            return supportFragmentManager.fragments[i]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration gives a null orientation, which matches neither branch and changes
        // nothing.
        val orientation = newConfig?.orientation
        // Landscape hides the spacer, tabs and both buttons, and portrait shows them again; both
        // branches pass the new orientation to the ToolFragment at index 0.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            tv_space.visibility = View.GONE
            tabs.visibility = View.GONE
            iv_back.visibility = View.GONE
            iv_more.visibility = View.GONE
            if (getFragmentAt(0) != null) (getFragmentAt(0) as ToolFragment).onOrientationChanged(orientation)
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            tv_space.visibility = View.VISIBLE
            tabs.visibility = View.VISIBLE
            iv_back.visibility = View.VISIBLE
            iv_more.visibility = View.VISIBLE
            if (getFragmentAt(0) != null) (getFragmentAt(0) as ToolFragment).onOrientationChanged(orientation)
        }
    }

    override fun showToolInfo(toolDetail: ToolEntity) {
        mUrl = toolDetail.tool_url
        toolInfo = toolDetail
        // Without share_info on the entity, the string injected from the route is kept; otherwise
        // it is replaced by the Gson JSON of the entity's share_info.
        if (toolDetail.share_info != null) shareInfoStr = Gson().toJson(toolDetail.share_info)
        initUI()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareToChat(shareToChatEvent: ShareToChatEvent) {
        val shareToChatInfo = shareToChatEvent.shareToChatInfo
        shareToChatInfo?.let {
            // Confirming the dialog sends the chat card to the chosen user; userInfo, its userId
            // and its nickname must all be non-null, or the !! operators throw.
            UmengVendorMgr.showShareToChatDialog(this@ToolCommentActivity, it, object : IShareToChatAction {
                override fun onConfirm() {
                    val nickname = it.userInfo?.nickname!!
                    getPresenter().shareToUser(it.userInfo?.userId!!, nickname, buildChatCardJson(4, it))
                }

                override fun cancel() {

                }

            })
        }
    }

    /**
     * Reloads comments for moduleChildId; a null id skips the reload.
     */
    override fun refreshComments() {
        this@ToolCommentActivity.moduleChildId?.let {
            loadComments(it)
        }
    }

    fun loadComments(toolId: String) {
        getPresenter().reloadToolComments(toolId)
    }
}
