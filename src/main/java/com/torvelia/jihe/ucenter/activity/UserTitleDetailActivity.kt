/*
 * Lists the titles handed over through the route, under a fixed header label. The presenter does
 * not load this list. initContent copies the injected list into the adapter once. Refresh and
 * load-more are switched off to match. setAdapter only adds the header view.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.getContextColor
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.reuse.UserTitleAdapter
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.data.model.bean.ucenter.UserTitleEntity
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity
import com.torvelia.jihe.ucenter.presenter.UserTitlePresenter
import com.torvelia.jihe.ucenter.view.IUserTitleView
import com.galmetec.resources.R
import kotlin.jvm.JvmField

@Route(path = "/ucenter/activity/user_title")
@Adapter(UserTitleAdapter::class)
@Presenter(UserTitlePresenter::class)
class UserTitleDetailActivity : JBaseRefreshActivity<IUserTitleView, UserTitlePresenter>(),
    IUserTitleView {
    /**
     * ARouter fills this from the "user_title_list_bean" extra. It stays null when nothing was
     * passed.
     */
    @Autowired(name = "user_title_list_bean")
    @JvmField
    var userTitleData: UserTitleListEntity? = null

    /**
     * The base injection runs first, then ARouter fills the annotated field.
     */
    override fun injectRouteParams() {
        super.injectRouteParams()
        ARouter.getInstance().inject(this)
    }

    override fun onViewClick(v: View) {
    }

    /**
     * With refresh and load-more off, the list shown is always the one passed in.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Each adapter given here gets a header view, built by getHeaderView, above the title rows.
     */
    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        adapter.addHeaderView(getHeaderView())
    }

    override fun initContent() {
        // The cast is unchecked. When no list was passed, null goes to setNewData.
        @Suppress("UNCHECKED_CAST")
        val adapter = getRefreshAdapter() as BaseQuickAdapter<UserTitleEntity, *>
        adapter.setNewData(userTitleData?.allTitleList)
    }

    /**
     * Builds the header label in code: 14sp text with a start margin of 20dp and top and bottom
     * margins of 15dp. The dp values are converted to pixels for the device. At density 2, 20dp
     * becomes 40px.
     */
    private fun getHeaderView(): View {
        val textView = TextView(this)
        textView.text = "已获得称号"
        textView.textSize = 14f
        textView.setTextColor(getContextColor(this, R.color.header_text_color))
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.marginStart = ConvertUtils.dp2px(20f)
        layoutParams.topMargin = ConvertUtils.dp2px(15f)
        // The bottom margin copies the already converted top margin, so the gap above and below is
        // equal.
        layoutParams.bottomMargin = layoutParams.topMargin
        textView.layoutParams = layoutParams
        return textView
    }

}
