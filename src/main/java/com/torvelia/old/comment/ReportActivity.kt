/*
 * Shows a report form reached through ARouter, whose extras supply the ReportInfo being reported
 * and a posts flag. initContent hands that info to ReportPresenter and fills the header views.
 * Checking a radio button asks the presenter for the matching type value and stores it with
 * setType, and the commit button calls presenter.commit. getAdditionalText and commitSuccess serve
 * the presenter through IReportView.
 */
package com.torvelia.old.comment

import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpanUtils
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.getContextColor
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.ReportInfo
import com.torvelia.old.R
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_report.*
import org.jetbrains.anko.toast

@Presenter(ReportPresenter::class)
@Route(path = "/old/activity/report")
class ReportActivity : JExtendableActivity<IReportView, ReportPresenter>(), IReportView {

    @Autowired(name = "object")
    @JvmField
    var info: ReportInfo? = null

    @Autowired(name = "is_posts_report")
    @JvmField
    var isPostsReport: Boolean = false

    /**
     * ARouter fills the Autowired fields from the route extras named "object" and
     * "is_posts_report".
     */
    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun onDataReady() {
        // A checked id outside the three known buttons yields type 0.
        findViewById<RadioGroup>(R.id.rg_report_type).setOnCheckedChangeListener { _, checkId ->
            val type = when (checkId) {
                R.id.rb_report_type_one -> presenter.getTypeOne()
                R.id.rb_report_type_two -> presenter.getTypeTwo()
                R.id.rb_report_type_three -> presenter.getTypeThree()
                else -> 0
            }
            presenter.setType(type)
        }
        tv_commit.setOnClickListener { presenter.commit() }
    }

    override fun initContent() {
        bindReportInfo()
        KeyboardPatch(this).enable()
    }

    override fun onViewClick(v: View) {

    }

    private fun isValidType(type: Int): Boolean {
        return true
    }

    private fun bindReportInfo() {
        // With no info extra, the presenter gets no ReportInfo and the header views keep their
        // layout state.
        info?.let {
            presenter.setReportInfo(it)
            if (isValidType(it.type)) {
                img.visibility = View.GONE
                tv_name.visibility = View.GONE
                tv_content.visibility = View.GONE
                divider.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(it.replyName)) {

                // With a replyName set, the content reads as a fixed prefix, then the colored name
                // and a colon, then the content. The exclusive flag keeps the color from spreading
                // to text appended after the span.
                val span = SpanUtils()
                    .append("${it.replyName}：")
                    .setForegroundColor(getContextColor(this@ReportActivity, R.color.color_reply_name))
                    .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .create()
                tv_content.text = "回复"
                tv_content.append(span)
                tv_content.append(it.content)
            } else {
                tv_content.text = it.content
            }
            img.loadImage(imgPath = it.head, placeResId = R.mipmap.ic_default_avatar)
            tv_name.text = it.nickName
        }

    }

    override fun getAdditionalText(): String {
        return edt_additional.text.toString().trim()
    }

    override fun commitSuccess() {
        try {
            toast("举报成功")
            // The isFinishing check skips going back if the activity is already closing when the
            // three-second delay ends.
            findViewById<RadioGroup>(R.id.rg_report_type).postDelayed({
                if (!isFinishing) {
                    onBackPressed()
                }
            }, 3000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun hasToolbar(): Boolean = true

    override fun getWhiteColor(): Int {
        return -1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report
    }
}
