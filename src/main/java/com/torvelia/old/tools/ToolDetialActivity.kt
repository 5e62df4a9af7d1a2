/*
 * Shows a tool's web page with a share menu and an optional "add to my tools" banner, driven by
 * fields ARouter fills from route extras. initContent binds any passed ToolEntity, then asks the
 * presenter for the detail, and showToolDetail binds the result again. Tapping the add button
 * hides the banner and posts a ToolAddEvent. A CommentEvent refetches the detail.
 */
package com.torvelia.old.tools

import android.text.TextUtils
import android.support.constraint.ConstraintLayout
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JBaseWebActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.ToolAddEvent
import com.torvelia.base.showToast as toast
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.data.model.bean.ToolEntity
import com.torvelia.old.R
import com.torvelia.vendor.UmengVendorMgr
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(AllToolDetialPresenter::class)
@Route(path = "/old/activity/tooldetail")
class ToolDetialActivity :JBaseWebActivity<IAllToolDetialView, AllToolDetialPresenter>(), View.OnClickListener, IAllToolDetialView {

    private var shareInfo: ShareInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_tool_detail

    override fun initContent() {
        super.initContent()
        getTitleBar().setMenuIcon(R.drawable.ic_menu_share)

        // The banner starts hidden and shows only when an entity binds while isAdd is true.
        val infoLayout = findViewById<View>(R.id.cl_add_tag) as ConstraintLayout
        infoLayout.visibility = View.GONE
        // A passed entity lets the page load before the network detail arrives; the later
        // showToolDetail reloads the URL and resets the banner.
        if (null != toolEntity) {
            bindToolEntity(toolEntity!!)
        }
        // toolId defaults to "0" and keeps it when the extra is missing, so the "1" fallback
        // applies only to an empty string.
        getPresenter().loadToolDetail(getIfValidate(toolId))
    }

    // Falls back to id "1" when no tool id was passed
    private fun getIfValidate(toolId: String?): String {
        return if (!TextUtils.isEmpty(toolId)) toolId!! else "1"
    }

    /**
     * onClick matches the clicked view against this same tv_add view.
     */
    override fun onDataReady() {
        val onAddIcon = findViewById<View>(R.id.tv_add) as TextView
        onAddIcon.setOnClickListener(this)
    }

    /**
     * Keeps share_info for the share menu and loads tool_url. Every bind sets the banner from
     * isAdd again, so a later bind can show a banner that a click hid.
     */
    private fun bindToolEntity(toolEntity: ToolEntity) {
        shareInfo = toolEntity.share_info
        loadUrl(toolEntity.tool_url)
        if (isAdd) {
            val infoLayout = findViewById<View>(R.id.cl_add_tag) as ConstraintLayout
            infoLayout.visibility = View.VISIBLE
            val tvHello = findViewById<TextView>(R.id.tv_tip)
            tvHello.setText("添加至【我的工具】，下次使用更方便哦~")
        } else {
            val infoLayout = findViewById<View>(R.id.cl_add_tag) as ConstraintLayout
            infoLayout.visibility = View.GONE
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }


    override fun onClick(v: View) {
        val onAddIcon = findViewById<View>(R.id.tv_add) as TextView

        // Only the add button is handled.
        if (v === onAddIcon) {
            val infoLayout = findViewById<View>(R.id.cl_add_tag) as ConstraintLayout
            infoLayout.visibility = View.GONE
            // Posts the route's toolId string; subscribers to ToolAddEvent do the actual adding.
            EventProxy.postToolAdd(ToolAddEvent(toolId))
        }
    }

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }


    /**
     * Without the matching extra, toolId stays "0" and isAdd false, and toolEntity is set only
     * when the serialization service parses it.
     */
    @Autowired()
    @JvmField
    var toolId:String = "0"
    @Autowired()
    @JvmField
    var toolEntity: ToolEntity? = null

    @Autowired()
    @JvmField
    var isAdd: Boolean = false

    override fun updateAddState(toolId: Int, state: Boolean) {

    }

    override fun updateShareState(id: Int, state: Boolean) {


    }

    // This screen has no praise or collection views.
    override fun showCollection(count: Int, collected: Boolean) {
    }

    override fun showPraise(count: Int, praised: Boolean) {
    }

    override fun showToast(msg: String?) {
       toast(msg)

    }

    override fun showToolDetail(tool: ToolEntity) {
        bindToolEntity(tool)
    }

    /**
     * Shares from the share_info of the most recent bind; before any bind it is null and a toast
     * is shown instead.
     */
    override fun onMenuItemClick(menuItem: MenuItem) {
        super.onMenuItemClick(menuItem)
        if (null != shareInfo) {
            UmengVendorMgr.showSharePopup(this, shareInfo!!.share_icon, shareInfo!!.share_title,
                    shareInfo!!.share_desc, shareInfo!!.share_url)
        } else {
            toast("分享数据异常！")
        }
    }

    val isShareEnabled: Boolean
        get() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCommentCountChange(event: CommentEvent) {
        // Uses the same id rule as initContent; the event arrives on the main thread, where the
        // result updates views.
        getPresenter().loadToolDetail(getIfValidate(toolId))
    }

    override fun onViewClick(v: View) {
        TODO("not implemented")
    }
}
