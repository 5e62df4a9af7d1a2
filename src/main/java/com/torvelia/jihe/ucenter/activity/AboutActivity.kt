package com.torvelia.jihe.ucenter.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.openPrivacyPolicy
import com.torvelia.base.openUserAgreement
import com.torvelia.data.model.bean.JhAboutInfo
import com.torvelia.jihe.ucenter.presenter.AboutPresenter
import com.torvelia.jihe.ucenter.view.IAboutView
import com.torvelia.library.util.DateUtil
import com.torvelia.vendor.UmengStatisticsMgr
import com.galmetec.resources.R

@Route(path = "/ucenter/activity/about")
@Presenter(AboutPresenter::class)
class AboutActivity : JExtendableActivity<IAboutView,AboutPresenter>(),IAboutView{
    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initContent() {
        val tvAboutVersion = findViewById<TextView>(R.id.tv_about_version)
        // The version name gets a "v" prefix, for example "1.2.0" becomes "v1.2.0".
        tvAboutVersion.text = "v${AppUtils.getAppVersionName()}"
        val currentYear=DateUtil.getCurrentYear()
        val tvCopyRightLabel = findViewById<TextView>(R.id.tv_copy_right_label)
        tvCopyRightLabel.text = getString(R.string.copy_right_label,currentYear)
    }

    override fun onDataReady() {
        // Registering the activity itself routes these clicks to onViewClick.
        findViewById<TextView>(R.id.tv_about_item).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener(this)
        presenter.loadGlobalData()
        // The icon listener calls defaultAction, whose body is empty, so a tap has no visible
        // effect.
        findViewById<ImageView>(R.id.iv_about_icon).setOnClickListener {
             defaultAction()
        }
    }

    /**
     * tv_about_item is registered in onDataReady, but it has no branch here, so its click does
     * nothing.
     */
    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_user_agreement-> {
                openUserAgreement()
                // Of the two links, only the user-agreement click is also reported to
                // UmengStatisticsMgr.
                UmengStatisticsMgr.trackAboutUserAgreement()
            }
            R.id.tv_privacy_policy -> {
                openPrivacyPolicy()
            }
        }
    }

    private fun defaultAction() {
    }

    override fun showAboutInfo(info: JhAboutInfo) {
        val tvTelNumber = findViewById<TextView>(R.id.tv_tel_number)
        tvTelNumber.text = info.serviceTel
        val tvEmailInfo = findViewById<TextView>(R.id.tv_email_info)
        tvEmailInfo.text = info.email
    }
}
