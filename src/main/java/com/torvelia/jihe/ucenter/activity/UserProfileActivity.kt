/*
 * Lets the user edit avatar, nickname, sex, description and view titles. initContent has the
 * presenter fill the page and binds the title badge from the routed title list. Row click
 * listeners are attached only in onDataReady, and onViewClick handles them by id. An avatar change
 * passes through a permission request and a source dialog, then the presenter's camera or gallery
 * flow. Results return through onActivityResult, keyed by request code. Changes arrive as
 * UserEvent on the main thread. Each event refreshes only the matching row or closes the screen.
 */
package com.torvelia.jihe.ucenter.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.getContextColor
import com.torvelia.base.activity.JEventBackActivity
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.loadImage
import com.torvelia.base.widget.UserTitleFlagView
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity
import com.torvelia.jihe.ucenter.presenter.UserProfilePresenter
import com.torvelia.jihe.ucenter.view.IUserProfileView
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.vendor.UmengStatisticsMgr
import com.galmetec.resources.R
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/ucenter/activity/profile", extras = 16)
@Presenter(UserProfilePresenter::class)
class UserProfileActivity : JExtendableActivity<IUserProfileView, UserProfilePresenter>(),
    IUserProfileView {

    override fun getLayoutId(): Int {
        return R.layout.activity_user_profile
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getWhiteColor(): Int {
        return getContextColor(this, R.color.white)
    }

    /**
     * ARouter fills this from the "user_title_list_bean" extra. It stays null when the caller
     * passes none.
     */
    @Autowired(name = "user_title_list_bean")
    @JvmField
    var userTitleData: UserTitleListEntity? = null

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        getPresenter().showUserProfile(getContentView2())
        //设置用户头衔
        findViewById<UserTitleFlagView>(R.id.user_title_flag)
            .bind(userTitleData, false, false)
        // The title row is hidden when no list was passed or the list is null or empty. A list
        // with zero titles gives GONE.
        findViewById<RelativeLayout>(R.id.user_title_layout).visibility =
            if (userTitleData == null || userTitleData!!.allTitleList.isNullOrEmpty()
            ) View.GONE else View.VISIBLE
    }

    /**
     * The activity itself is the listener for each row. Rows are clickable only once this has run.
     */
    override fun onDataReady() {
        findViewById<RelativeLayout>(R.id.avatar_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.nickname_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.sex_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.desc_layout).setOnClickListener(this)
        //头衔
        findViewById<RelativeLayout>(R.id.user_title_layout).setOnClickListener(this)
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.avatar_layout -> {
                //申请存储写入权限
                EventProxy.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : JEventBackActivity.PCallback {
                    override fun onGranted() {
                        DialogUtils.showPhotoSourceDialog(this@UserProfileActivity, object : DialogUtils.OnSelectClickListener {
                            override fun onItemSelected(position: Int) {
                                when (position) {
                                    //相机
                                    0 -> getPresenter().selectAvatarFromCamera(
                                        this@UserProfileActivity
                                    )
                                    //相册
                                    1 -> getPresenter().selectAvatarFromGallery(
                                        this@UserProfileActivity
                                    )
                                }
                            }
                        })
                    }

                    override fun onDenied() {}
                })
                //友盟统计
                UmengStatisticsMgr.trackUserInfoSettingHead()
            }
            R.id.nickname_layout -> {
                // Nickname and description share one edit route. The "type" extra tells them
                // apart: "0" here, "1" for the description.
                ARouter.getInstance()
                    .build("/ucenter/activity/profile_edit")
                    .withString("type", "0")
                    .navigation()
                //友盟统计
                UmengStatisticsMgr.trackUserInfoSettingNickname()
            }
            R.id.sex_layout -> {
                DialogUtils.showBottomChoiceDialog(this, object : DialogUtils.OnSelectClickListener {
                    override fun onItemSelected(position: Int) {
                        // The dialog position is shifted by one before use. Position 0 sends "1"
                        // to the presenter, position 1 sends "2", and tracking gets the same
                        // number.
                        getPresenter().updateSex((position + 1).toString())
                        UmengStatisticsMgr.trackUserInfoSettingSex(position + 1)
                    }
                })
            }
            R.id.desc_layout -> {
                ARouter.getInstance()
                    .build("/ucenter/activity/profile_edit")
                    .withString("type", "1")
                    .navigation()
                //友盟统计
                UmengStatisticsMgr.trackUserInfoSettingDesc()
            }
            R.id.user_title_layout -> {
                // Passes the same title list on under the key the detail screen injects from.
                ARouter.getInstance().build("/ucenter/activity/user_title")
                    .withSerializable("user_title_list_bean", userTitleData)
                    .navigation()
            }
            else -> {
            }
        }
    }

    /**
     * The base class handles the result first. Here only RESULT_OK is acted on. Other result codes
     * and unknown request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // Request code 69 goes to the crop handler, 3111 to the camera handler and
                    // 4222 to the gallery handler.
                    69 -> {
                        getPresenter().handleCropResult(data)
                    }
                    3111 -> {
                        getPresenter().handleCameraResult(data)
                    }
                    4222 -> {
                        getPresenter().handleGalleryResult(data)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so the views below can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(event: UserEvent) {
        // Type 16 closes the screen before user info is read, so it finishes even when no copy is
        // available.
        if (event.eventType == 16) {
            finish()
            return
        }
        // If copyUserInfo gives null, no field is updated.
        val userInfo = UserInfoMgr.copyUserInfo() ?: return
        // Each event type updates one field. Type 4 reloads the avatar with the default
        // placeholder, 3 the nickname, 2 the sex label and 5 the intro.
        when (event.eventType) {
            4 -> {
                findViewById<ShapedImageView>(R.id.iv_user_avatar).loadImage(userInfo.head, placeResId = R.mipmap.ic_default_avatar)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_user_nickname).text = userInfo.nickname
            }

            2 -> {
                findViewById<TextView>(R.id.tv_user_sex).text = userInfo.getGenderName()
            }

            5 -> {
                findViewById<TextView>(R.id.tv_user_desc).text = userInfo.intro
            }

            16 -> {
                finish()
            }
            else -> {
            }
        }
    }
}
