// The profile field editor behind /ucenter/activity/profile_edit (no file held it): the nickname (type "0") or the description (type "1").
package com.torvelia.jihe.ucenter.activity

import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.jihe.ucenter.presenter.ProfileEditPresenter
import com.torvelia.jihe.ucenter.view.IProfileEditView
import com.galmetec.resources.R
import kotlinx.android.synthetic.main.activity_profile_edit.*

/**
 * Opened from UserProfileActivity. The toolbar's menu saves through ProfileEditPresenter, which
 * stores the new value and calls onProfileSaved; a refused value is shown as the server's toast.
 */
@Presenter(ProfileEditPresenter::class)
@Route(path = "/ucenter/activity/profile_edit", extras = 16)
class ProfileEditActivity : JExtendableActivity<IProfileEditView, ProfileEditPresenter>(), IProfileEditView {

    @JvmField
    @Autowired
    var type: String = "0"

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId() = R.layout.activity_profile_edit

    override fun hasToolbar() = true

    override fun initContent() {
        val info = UserInfoMgr.copyUserInfo()
        if (type == "0") {
            setTitle("修改昵称")
            et_profile.setText(info?.nickname)
        } else {
            setTitle("个人简介")
            et_profile.hint = "介绍一下自己吧"
            et_profile.setText(info?.intro)
        }
        et_profile.setSelection(et_profile.text.length)
        getTitleBar().setMenuText("保存")
    }

    override fun onViewClick(v: View) {
    }

    override fun onMenuItemClick(item: MenuItem) {
        super.onMenuItemClick(item)
        val text = et_profile.text.toString().trim()
        if (type == "0") presenter.updateName(text) else presenter.updateDescription(text)
    }

    override fun onProfileSaved() {
        finish()
    }
}
